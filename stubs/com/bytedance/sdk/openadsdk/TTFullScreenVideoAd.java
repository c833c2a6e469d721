// Stand-in for the reward/splash ad network SDK, which is not served: a full-screen video ad, played to its end.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

public class TTFullScreenVideoAd {

    private FullScreenVideoAdInteractionListener listener;

    TTFullScreenVideoAd() {
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * The activity and scenes are ignored here, and every show plays to its end and closes, never
     * skipped or clicked.
     */
    public void showFullScreenVideoAd(Activity activity, TTAdConstant.RitScenes ritScenes, String scenes) {
        TTAdNative.shown("full-screen ad");
        if (listener != null) {
            TTAdNative.post(() -> {
                listener.onAdShow();
                listener.onVideoComplete();
                listener.onAdClose();
            }, 0);
        }
    }

    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }
}
