// Stand-in for the second ad network SDK, which is not served: a splash ad. A fetch with an empty
// placement id fails through onNoAD; any other puts a plain coloured view into the container,
// reports it present and, when its countdown of five seconds ends, dismissed. Callbacks are posted
// to the main looper.
package com.qq.e.ads.splash;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.comm.util.AdError;

public class SplashAD {

    private static final int ERROR_NO_PLACEMENT_ID = 1;
    private static final long COUNTDOWN_MILLIS = 5000;

    private final Context context;
    private final String posId;
    private final SplashADListener listener;

    public SplashAD(Context context, String posId, SplashADListener listener) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
    }

    public void fetchAndShowIn(ViewGroup container) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> {
            if (TextUtils.isEmpty(posId)) {
                listener.onNoAD(new AdError(ERROR_NO_PLACEMENT_ID, "placement id is empty"));
                return;
            }
            View view = new View(context);
            view.setBackgroundColor(Color.rgb(0xc6, 0x28, 0x28));
            container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            Log.d("GDT", "splash shown: " + posId);
            // Only present and dismissed are reported here; the real SDK also calls onADLoaded,
            // onADExposure and onADTick during the countdown.
            listener.onADPresent();
            handler.postDelayed(listener::onADDismissed, COUNTDOWN_MILLIS);
        });
    }
}
