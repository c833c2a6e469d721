// Stand-in for the mediation ("waterfall") ad SDK, which is not served: the reward a watched ad earns.
package com.bytedance.msdk.api.reward;

import java.util.Map;

public class RewardItem {

    private final Map<String, Object> customData;

    public RewardItem(Map<String, Object> customData) {
        this.customData = customData;
    }

    public Map<String, Object> getCustomData() {
        return customData;
    }
}
