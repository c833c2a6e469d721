// Stand-in for the reward/splash ad network SDK, which is not served: its entry point.
package com.bytedance.sdk.openadsdk;

public class TTAdSdk {

    public static TTAdManager getAdManager() {
        return new TTAdManager();
    }
}
