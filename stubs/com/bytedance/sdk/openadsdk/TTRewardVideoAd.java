// Stand-in for the reward/splash ad network SDK, which is not served: a reward video ad, watched to its end.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

public class TTRewardVideoAd {

    private RewardAdInteractionListener listener;

    TTRewardVideoAd() {
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    /** No ad of this stand-in is an app download, so the listener is never called. */
    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    public void showRewardVideoAd(Activity activity) {
        TTAdNative.shown("reward ad");
        TTAdNative.post(() -> {
            listener.onAdShow();
            listener.onVideoComplete();
            // The reward is always verified here with amount 0 and no name; the real SDK reports
            // the reward set up for the ad.
            listener.onRewardVerify(true, 0, null, 0, null);
            listener.onAdClose();
        }, 0);
    }

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg);

        void onSkippedVideo();
    }
}
