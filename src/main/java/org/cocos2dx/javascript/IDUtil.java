/*
 * Holds one static helper whose id survives relaunches because it lives in the deviceID
 * preferences file, not in memory.
 */
package org.cocos2dx.javascript;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class IDUtil {

    /**
     * 每次安装生成一次的 UUID，保存在 SharedPreferences 中，之后每次调用都返回同一个值。
     */
    public static String getDeviceUUID(Context context) {
        SharedPreferences sp = context.getSharedPreferences("deviceID", Context.MODE_PRIVATE);
        String uuid = sp.getString("uuid", null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            // apply writes to disk later, but the in-memory preferences hold the value at once, so
            // an immediate second call returns the same id.
            sp.edit().putString("uuid", uuid).apply();
        }
        return uuid;
    }
}
