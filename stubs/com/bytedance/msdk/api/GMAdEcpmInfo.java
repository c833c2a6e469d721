// Stand-in for the mediation ("waterfall") ad SDK, which is not served: which network served a shown ad.
package com.bytedance.msdk.api;

public class GMAdEcpmInfo {

    private final String adNetworkPlatformName;

    public GMAdEcpmInfo(String adNetworkPlatformName) {
        this.adNetworkPlatformName = adNetworkPlatformName;
    }

    public String getAdNetworkPlatformName() {
        return adNetworkPlatformName;
    }
}
