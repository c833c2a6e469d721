// Stand-in for the mediation ("waterfall") ad SDK, which is not served: a reward video ad, watched to its end.
package com.bytedance.msdk.api.v2.ad.reward;

import android.app.Activity;

import com.bytedance.msdk.api.GMAdEcpmInfo;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.ad.GMBaseAd;
import com.bytedance.msdk.api.v2.slot.GMAdSlotRewardVideo;

import java.util.Collections;
import java.util.List;

public class GMRewardAd extends GMBaseAd {

    private GMRewardedAdListener listener;
    private boolean loaded;
    private boolean shown;

    public GMRewardAd(Activity activity, String adUnitId) {
        super(activity, adUnitId);
    }

    public void loadAd(GMAdSlotRewardVideo adSlot, GMRewardedAdLoadCallback callback) {
        load(callback::onRewardVideoLoadFail, () -> {
            loaded = true;
            callback.onRewardVideoAdLoad();
            callback.onRewardVideoCached();
        });
    }

    public boolean isReady() {
        return loaded && !shown;
    }

    /**
     * Returns a fixed "0" whatever was loaded, where the real SDK reports the price of the loaded
     * ad.
     */
    public String getPreEcpm() {
        return "0";
    }

    public int getAdNetworkPlatformId() {
        return 1;
    }

    public String getAdNetworkRitId() {
        return adUnitId;
    }

    /** The networks that answered the last load. */
    public List<String> getAdLoadInfoList() {
        return loaded ? Collections.singletonList(NETWORK) : Collections.<String>emptyList();
    }

    public GMAdEcpmInfo getShowEcpm() {
        return new GMAdEcpmInfo(NETWORK);
    }

    public void setRewardAdListener(GMRewardedAdListener listener) {
        this.listener = listener;
    }

    public void showRewardAd(Activity activity) {
        shown = true;
        shown("reward ad");
        // Show, completion, reward and close fire in one posted task with no video, unlike the
        // real SDK, which reports them as the user watches.
        post(() -> {
            listener.onRewardedAdShow();
            listener.onVideoComplete();
            listener.onRewardVerify(new RewardItem(Collections.<String, Object>singletonMap("adnName", NETWORK)));
            listener.onRewardedAdClosed();
        });
    }
}
