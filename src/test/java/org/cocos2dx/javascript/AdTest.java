/*
 * Checks how AppActivity's ad entry points show ads and what they report, under Robolectric with
 * Play.launch and Play.run. Success paths rely on what the ad SDKs do in this environment and are
 * observed through their log lines. Failure paths replace an ad class with a Mockito construction
 * mock, capture the listeners the activity registers, and fire error callbacks by hand. Results
 * that reach the script are read with Bridge.events.
 */
package org.cocos2dx.javascript;

import static org.cocos2dx.javascript.Bridge.events;
import static org.cocos2dx.javascript.Bridge.logged;
import static org.junit.Assert.assertEquals;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.mockConstruction;
import static org.mockito.Mockito.verify;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.ad.fullvideo.GMFullVideoAd;
import com.bytedance.msdk.api.v2.ad.fullvideo.GMFullVideoAdListener;
import com.bytedance.msdk.api.v2.ad.fullvideo.GMFullVideoAdLoadCallback;
import com.bytedance.sdk.openadsdk.TTAdNative;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.ArgumentCaptor;
import org.mockito.MockedConstruction;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AdTest {

    private static ViewGroup splashContainer(AppActivity app) {
        // The splash container is taken to be the third child of the content root; the tests only
        // count its children.
        return (ViewGroup) ((ViewGroup) app.findViewById(android.R.id.content)).getChildAt(2);
    }

    @Test
    public void splashShowsFromTheLaunchAfterASavedTypeAndNotAgainWithinFiveHours() throws Exception {
        ActivityController<AppActivity> controller = Play.launch();
        // Saves a splash type for the next launch. This launch has already happened, so no splash
        // shows now.
        AppActivity.saveNextOpen("1");
        Play.run();
        assertEquals(0, splashContainer(controller.get()).getChildCount());

        controller.pause().stop().destroy();
        controller = Play.launch();
        // A fresh launch after the type was saved shows exactly one splash view.
        assertEquals(1, splashContainer(controller.get()).getChildCount());

        // Pausing and resuming at the same fake time falls within the five hours, so no second
        // splash is added.
        controller.pause().resume();
        Play.run();
        assertEquals(1, splashContainer(controller.get()).getChildCount());
    }

    @Test
    public void fullScreenAdEmitsFinishOnClose() throws Exception {
        Play.launch();
        // Type 1 goes through the mediation full-screen ad; once it is shown in this environment,
        // exactly one fullScreenFinish must follow.
        AppActivity.callFullScreenAD(1);
        Play.run();
        assertEquals(1, logged("GMMediation", "full-screen ad shown"));
        assertEquals(1, events("fullScreenFinish").size());
    }

    @Test
    public void fullScreenAdEmitsFinishOnLoadFailureShowFailureAndVideoError() throws Exception {
        Play.launch();
        // Inside this block every GMFullVideoAd is a mock that never loads by itself, so the
        // captured callbacks are the only events.
        try (MockedConstruction<GMFullVideoAd> ads = mockConstruction(GMFullVideoAd.class)) {
            AppActivity.callFullScreenAD(1);
            GMFullVideoAd ad = ads.constructed().get(0);
            ArgumentCaptor<GMFullVideoAdListener> show = ArgumentCaptor.forClass(GMFullVideoAdListener.class);
            verify(ad).setFullVideoAdListener(show.capture());
            ArgumentCaptor<GMFullVideoAdLoadCallback> load = ArgumentCaptor.forClass(GMFullVideoAdLoadCallback.class);
            verify(ad).loadAd(any(), load.capture());

            // A load failure, a show failure and a video error each emit their own finish, so the
            // script is never left waiting whichever of them fires.
            load.getValue().onFullVideoLoadFail(new AdError(1, "no fill"));
            show.getValue().onFullVideoAdShowFail(new AdError(2, "show"));
            show.getValue().onVideoError();
            // run drains anything still queued before the events are counted.
            Play.run();
            assertEquals(3, events("fullScreenFinish").size());
        }
    }

    @Test
    public void interstitialsShowOnceLoaded() throws Exception {
        Play.launch();
        AppActivity.callMidAD(1);
        // Two interstitial types are called, and each is shown once after it loads.
        AppActivity.callMid2AD(1);
        Play.run();
        assertEquals(2, logged("GMMediation", "interstitial shown"));
    }

    @Test
    public void perNetworkInterstitialsAndFullScreenAdsShow() throws Exception {
        Play.launch();
        // One call per network path: a CSJ interaction ad, a GDT interstitial and a CSJ
        // full-screen ad shown through csj_callMid2Ad.
        AppActivity.activity.csj_loadInteractionAd();
        AppActivity.activity.gdt_loadInteractionAd();
        AppActivity.activity.csj_callMid2Ad();
        Play.run();
        assertEquals(1, logged("TTAd", "interaction ad shown"));
        assertEquals(1, logged("GDT", "interstitial shown"));
        assertEquals(1, logged("TTAd", "full-screen ad shown"));

        AppActivity.activity.csj_callFullScreenAd();
        Play.run();
        assertEquals(2, logged("TTAd", "full-screen ad shown"));
        // Across both CSJ full-screen shows, only one fullScreenFinish is expected in total.
        assertEquals(1, events("fullScreenFinish").size());
    }

    @Test
    public void csjFullScreenAdEmitsFinishOnError() throws Exception {
        // The mock is opened before launch so that any TTAdNative the activity builds, at launch
        // or on the call, is a mock; constructed().get(0) is the first one.
        try (MockedConstruction<TTAdNative> natives = mockConstruction(TTAdNative.class)) {
            Play.launch();
            AppActivity.activity.csj_callFullScreenAd();
            ArgumentCaptor<TTAdNative.FullScreenVideoAdListener> load =
                    ArgumentCaptor.forClass(TTAdNative.FullScreenVideoAdListener.class);
            verify(natives.constructed().get(0)).loadFullScreenVideoAd(any(), load.capture());
            load.getValue().onError(1, "no fill");
            Play.run();
            assertEquals(1, events("fullScreenFinish").size());
        }
    }

    @Test
    public void gdtSplashShowsInTheSplashContainerAndClearsItOnDismissal() throws Exception {
        AppActivity app = Play.launch().get();
        app.gdt_openAd();
        shadowOf(Looper.getMainLooper()).idle();
        // After idling, the GDT splash view sits in the container.
        assertEquals(1, splashContainer(app).getChildCount());

        // After five more fake seconds the splash is expected to be dismissed and the container
        // emptied.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(0, splashContainer(app).getChildCount());
    }
}
