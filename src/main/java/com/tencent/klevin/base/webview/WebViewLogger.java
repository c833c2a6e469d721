/*
 * Static wrapper that writes web view messages to the debug log.
 */
package com.tencent.klevin.base.webview;

import android.util.Log;

public class WebViewLogger {

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }
}
