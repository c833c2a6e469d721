/*
 * Sets up process-wide state before any activity runs. It creates and registers the WeChat API
 * object that WXEntryActivity later hands intents to, then copies the channel numbers from the
 * manifest meta-data into static fields.
 */
package com.diandianquwei.ask;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.cocos2dx.javascript.AppActivity;

public class MyApplication extends Application {

    public static IWXAPI wxApi;
    /**
     * Both channel numbers stay 1 when the meta-data bundle is absent, lacks the key, or the
     * package lookup throws.
     */
    public static int channelId = 1;
    public static int channelSubId = 1;

    @Override
    public void onCreate() {
        super.onCreate();
        wxApi = WXAPIFactory.createWXAPI(this, AppActivity.APP_ID, false);
        wxApi.registerApp(AppActivity.APP_ID);
        try {
            // 渠道号写在 AndroidManifest.xml 的 meta-data 里
            ApplicationInfo info = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData != null) {
                // getInt falls back to the current value, so a missing key keeps the default.
                channelId = metaData.getInt("channel_id", channelId);
                channelSubId = metaData.getInt("channel_sub_id", channelSubId);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}
