// Stand-in for the mediation ("waterfall") ad SDK, which is not served: a reward ad's load callbacks.
package com.bytedance.msdk.api.v2.ad.reward;

import com.bytedance.msdk.api.AdError;

public interface GMRewardedAdLoadCallback {

    void onRewardVideoCached();

    void onRewardVideoLoadFail(AdError adError);

    void onRewardVideoAdLoad();
}
