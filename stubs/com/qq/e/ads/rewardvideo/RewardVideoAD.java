// Stand-in for the second ad network SDK, which is not served: a reward video ad. A load with an empty
// placement id fails through onError; any other loads and expires thirty minutes later. A shown ad
// is watched to its end. It is never an app ad. Callbacks are posted to the main looper.
package com.qq.e.ads.rewardvideo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.qq.e.comm.compliance.DownloadConfirmListener;
import com.qq.e.comm.util.AdError;

import java.util.Collections;

public class RewardVideoAD {

    private static final int ERROR_NO_PLACEMENT_ID = 1;
    private static final long LIFETIME_MILLIS = 30 * 60 * 1000L;

    private final String posId;
    private final RewardVideoADListener listener;
    private long expireTimestamp;
    private boolean shown;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    /** The options go to the network's server, which this stand-in has none of. */
    public void setServerSideVerificationOptions(ServerSideVerificationOptions options) {
    }

    /** Asked only before an app download, which no ad of this stand-in is. */
    public void setDownloadConfirmListener(DownloadConfirmListener listener) {
    }

    public String getApkInfoUrl() {
        return null;
    }

    public void loadAD() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(posId)) {
                listener.onError(new AdError(ERROR_NO_PLACEMENT_ID, "placement id is empty"));
                return;
            }
            expireTimestamp = SystemClock.elapsedRealtime() + LIFETIME_MILLIS;
            listener.onADLoad();
            listener.onVideoCached();
        });
    }

    public boolean hasShown() {
        return shown;
    }

    public long getExpireTimestamp() {
        return expireTimestamp;
    }

    public void showAD() {
        shown = true;
        Log.d("GDT", "reward ad shown: " + posId);
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onADShow();
            listener.onADExpose();
            listener.onVideoComplete();
            // The reward map is always empty here, while the real SDK fills it with the reward's
            // details; expiry is not checked before showing.
            listener.onReward(Collections.<String, Object>emptyMap());
            listener.onADClose();
        });
    }
}
