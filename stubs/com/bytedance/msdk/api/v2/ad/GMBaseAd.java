// Stand-in for the mediation ("waterfall") ad SDK, which is not served: what its ads share. A load with an
// empty ad unit id fails; any other loads. Callbacks are posted to the main looper.
package com.bytedance.msdk.api.v2.ad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.bytedance.msdk.api.AdError;

import java.util.function.Consumer;

public abstract class GMBaseAd {

    /** The network that serves every ad of this stand-in. */
    protected static final String NETWORK = "pangle";
    private static final int ERROR_EMPTY_AD_UNIT_ID = 1;

    protected final Activity activity;
    protected final String adUnitId;

    protected GMBaseAd(Activity activity, String adUnitId) {
        this.activity = activity;
        this.adUnitId = adUnitId;
    }

    protected void load(Consumer<AdError> onFail, Runnable onLoad) {
        post(() -> {
            if (adUnitId == null || adUnitId.isEmpty()) {
                onFail.accept(new AdError(ERROR_EMPTY_AD_UNIT_ID, "ad unit id is empty"));
            } else {
                onLoad.run();
            }
        });
    }

    protected void shown(String kind) {
        Log.d("GMMediation", kind + " shown: " + adUnitId);
    }

    protected static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
