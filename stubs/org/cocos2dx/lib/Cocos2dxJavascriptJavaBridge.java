// Stand-in for the Cocos2d-x engine's JavaScript bridge: no script engine runs here, so each string
// handed to the script is written to the log under one tag, where the start and the tests read it.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {

    public static final String TAG = "evalString";

    public static void evalString(String value) {
        Log.i(TAG, value);
    }
}
