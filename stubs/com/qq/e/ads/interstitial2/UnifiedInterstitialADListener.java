// Stand-in for the second ad network SDK, which is not served: an interstitial's callbacks.
package com.qq.e.ads.interstitial2;

import com.qq.e.comm.util.AdError;

public interface UnifiedInterstitialADListener {

    void onADReceive();

    void onADOpened();

    void onADExposure();

    void onADClicked();

    void onADLeftApplication();

    void onADClosed();

    void onNoAD(AdError error);

    void onVideoCached();

    void onRenderSuccess();

    void onRenderFail();
}
