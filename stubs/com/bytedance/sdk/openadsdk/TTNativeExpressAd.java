// Stand-in for the reward/splash ad network SDK, which is not served: an express interstitial ad.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.view.View;

public class TTNativeExpressAd {

    private final View view;
    private final AdSlot adSlot;
    private AdInteractionListener listener;

    TTNativeExpressAd(Context context, AdSlot adSlot) {
        this.view = new View(context);
        this.adSlot = adSlot;
    }

    public void setExpressInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * Rendering always succeeds here, at the AdSlot's express size; the real ad can report
     * onRenderFail.
     */
    public void render() {
        TTAdNative.post(() -> listener.onRenderSuccess(view, adSlot.expressViewWidth, adSlot.expressViewHeight), 0);
    }

    public void showInteractionExpressAd(Activity activity) {
        TTAdNative.shown("interaction ad");
        TTAdNative.post(() -> listener.onAdShow(view, TTAdConstant.INTERACTION_TYPE_LANDING_PAGE), 0);
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);

        void onAdDismiss();
    }
}
