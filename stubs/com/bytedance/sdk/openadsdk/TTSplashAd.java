// Stand-in for the reward/splash ad network SDK, which is not served: a splash ad, a plain coloured view that
// reports its show and, when its countdown of five seconds ends, its time-over.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

public class TTSplashAd {

    private static final long COUNTDOWN_MILLIS = 5000;

    private final View view;

    TTSplashAd(Context context) {
        view = new View(context);
        view.setBackgroundColor(Color.rgb(0x15, 0x65, 0xc0));
    }

    public View getSplashView() {
        return view;
    }

    /**
     * Always a landing page here; the real SDK reports the ad's own interaction type, such as a
     * download.
     */
    public int getInteractionType() {
        return TTAdConstant.INTERACTION_TYPE_LANDING_PAGE;
    }

    /** Not an app download, so the listener is never called. */
    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    public void setSplashInteractionListener(AdInteractionListener listener) {
        TTAdNative.post(() -> listener.onAdShow(view, getInteractionType()), 0);
        TTAdNative.post(listener::onAdTimeOver, COUNTDOWN_MILLIS);
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }
}
