// Stand-in for the second ad network SDK, which is not served: an interstitial. A load with an empty
// placement id fails through onNoAD; any other is received and rendered. Callbacks are posted to
// the main looper.
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.qq.e.comm.util.AdError;

public class UnifiedInterstitialAD {

    private static final int ERROR_NO_PLACEMENT_ID = 1;

    private final String posId;
    private final UnifiedInterstitialADListener listener;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(posId)) {
                listener.onNoAD(new AdError(ERROR_NO_PLACEMENT_ID, "placement id is empty"));
                return;
            }
            listener.onADReceive();
            listener.onRenderSuccess();
        });
    }

    /**
     * No close follows here, so onADClosed is never called; a real interstitial reports it when
     * the user shuts it.
     */
    public void showAsPopupWindow() {
        Log.d("GDT", "interstitial shown: " + posId);
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onADOpened();
            listener.onADExposure();
        });
    }
}
