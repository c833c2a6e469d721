/*
 * Exercises AppActivity's rewarded-ad flows under Robolectric. codes sets the placement ids,
 * Play.run lets the ads load and show, and script events are read through Bridge. Some tests rely
 * on the SDKs in this environment; the others mock one ad class, capture the listener the activity
 * registers, and fire show, click, reward, error and download callbacks in chosen orders. Together
 * they pin that showReward fires on every show, clickAD and sendReward fire once per request, a
 * CSJ reward needs a completion or verification after the show, and GDT download events carry the
 * package name from the ad's apk info URL.
 */
package org.cocos2dx.javascript;

import static org.cocos2dx.javascript.Bridge.events;
import static org.cocos2dx.javascript.Bridge.named;
import static org.cocos2dx.javascript.Bridge.reward;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.RETURNS_SELF;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.mockConstruction;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;
import static org.mockito.Mockito.withSettings;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bytedance.msdk.api.GMAdEcpmInfo;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardAd;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdListener;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdLoadCallback;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.ads.rewardvideo.ServerSideVerificationOptions;
import com.qq.e.comm.compliance.DownloadConfirmCallBack;
import com.qq.e.comm.compliance.DownloadConfirmListener;
import com.qq.e.comm.util.AdError;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.ArgumentCaptor;
import org.mockito.MockedConstruction;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Deque;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RewardAdTest {

    /**
     * Company 2 goes with the gm_pangle id and company 3 with gm_gdt in the expected events.
     */
    private static final String SHOW_PANGLE = reward("showReward", 2, "pangle");
    private static final String SHOW_GDT = reward("showReward", 3, "gdt");

    @Before
    public void launch() throws Exception {
        Play.launch();
    }

    private static void codes(String csj, String gdt, String waterfall) throws Exception {
        // User id 7 comes first, then the per-network codes. Only csj, gdt and the waterfall code
        // vary between tests, and an empty string leaves that network with no ad. run lets the ads
        // started by this call load.
        AppActivity.setAdcomponyCode(7, "fm", csj, gdt, "sig", "ylb", "bd", "way", "mtg", "ks", waterfall);
        Play.run();
    }

    @Test
    public void rewardOnTheWaterfallShowsAndRewardsOnceThenReloads() throws Exception {
        codes("csj", "gdt", "wf");
        // With a waterfall code, the mediation reward ad is ready by the time codes returns.
        assertTrue(AppActivity.getWaterfallIsReady());

        AppActivity.callRewardAD(2);
        Play.run();

        assertEquals(Collections.singletonList(SHOW_PANGLE), events("showReward"));
        assertEquals(Collections.singletonList(reward("sendReward", 2, "pangle")), events("sendReward"));
        // The waterfall is ready again after the reward, so a new ad was loaded.
        assertTrue(AppActivity.getWaterfallIsReady());
    }

    @Test
    public void rewardWithoutTheWaterfallFallsBackToTheNetworkAd() throws Exception {
        codes("csj", "gdt", "");
        // Without a waterfall code, type 2 goes straight to the CSJ ad and is still reported as
        // company 2 with gm_pangle.
        assertFalse(AppActivity.getWaterfallIsReady());

        AppActivity.callRewardAD(2);
        Play.run();

        assertEquals(Collections.singletonList(SHOW_PANGLE), events("showReward"));
        assertEquals(Collections.singletonList(reward("sendReward", 2, "pangle")), events("sendReward"));
    }

    @Test
    public void rewardOfTypeThreeShowsTheGdtAd() throws Exception {
        codes("csj", "gdt", "");

        // Type 3 selects the GDT reward ad, reported as company 3 with gm_gdt.
        AppActivity.callNormalRewardAD(3);
        Play.run();

        assertEquals(Collections.singletonList(SHOW_GDT), events("showReward"));
        assertEquals(Collections.singletonList(reward("sendReward", 3, "gdt")), events("sendReward"));
    }

    @Test
    public void pangolinShowsTheLoadedCsjAdAndLoadsTheNext() throws Exception {
        codes("", "gdt", "");
        AppActivity.callPangolin();
        Play.run();
        // Without a CSJ code, callPangolin shows nothing.
        assertEquals(0, events("showReward").size());

        codes("csj", "gdt", "");
        AppActivity.callPangolin();
        Play.run();
        AppActivity.callPangolin();
        Play.run();
        // Once a CSJ code is set, two calls show two ads, so every show loads the next one.
        assertEquals(Arrays.asList(SHOW_PANGLE, SHOW_PANGLE), events("showReward"));
    }

    @Test
    public void aShownOrExpiredGdtAdIsReloadedAndTheCsjAdShownInstead() throws Exception {
        codes("csj", "gdt", "");
        AppActivity.callBroadPoint();
        AppActivity.callBroadPoint();
        Play.run();
        // The first call shows the loaded GDT ad. The second finds it used and shows CSJ instead.
        assertEquals(Arrays.asList(SHOW_GDT, SHOW_PANGLE), events("showReward"));

        // After 31 fake minutes the reloaded GDT ad is expected to count as expired, so CSJ shows
        // again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(31));
        AppActivity.callBroadPoint();
        Play.run();
        assertEquals(Arrays.asList(SHOW_GDT, SHOW_PANGLE, SHOW_PANGLE), events("showReward"));

        AppActivity.callBroadPoint();
        Play.run();
        // The next call finds a fresh GDT ad, which gives the fourth event.
        assertEquals(SHOW_GDT, events("showReward").get(3));
    }

    @Test
    public void clickAndRewardReachTheScriptOncePerRequestAndEveryShowDoes() throws Exception {
        try (MockedConstruction<GMRewardAd> ads = mockConstruction(GMRewardAd.class,
                (ad, context) -> when(ad.getShowEcpm()).thenReturn(new GMAdEcpmInfo("gdt")))) {
            codes("csj", "gdt", "wf");
            ArgumentCaptor<GMRewardedAdLoadCallback> load = ArgumentCaptor.forClass(GMRewardedAdLoadCallback.class);
            verify(ads.constructed().get(0)).loadAd(any(), load.capture());
            // A mock never loads, so the load callback is fired by hand before the reward call.
            load.getValue().onRewardVideoAdLoad();
            AppActivity.callRewardAD(2);
            ArgumentCaptor<GMRewardedAdListener> show = ArgumentCaptor.forClass(GMRewardedAdListener.class);
            verify(ads.constructed().get(0)).setRewardAdListener(show.capture());
            GMRewardedAdListener listener = show.getValue();
            RewardItem item = new RewardItem(Collections.<String, Object>singletonMap("adnName", "gdt"));

            // Show, click and verify are each fired twice for the same request.
            for (int i = 0; i < 2; i++) {
                listener.onRewardedAdShow();
                listener.onRewardClick();
                listener.onRewardVerify(item);
            }
            Play.run();
            // showReward counts each show, but clickAD and sendReward are reported only once for
            // the request.
            assertEquals(2, events("showReward").size());
            assertEquals(Collections.singletonList(reward("clickAD", 2, "gdt")), events("clickAD"));
            assertEquals(Collections.singletonList(reward("sendReward", 2, "gdt")), events("sendReward"));

            // A new request resets that, so one more click and verify each report again, even
            // without a new show.
            AppActivity.callRewardAD(2);
            listener.onRewardClick();
            listener.onRewardVerify(item);
            Play.run();
            assertEquals(2, events("clickAD").size());
            assertEquals(2, events("sendReward").size());
        }
    }

    @Test
    public void csjRewardNeedsACompletionOrVerificationAfterTheShow() throws Exception {
        try (MockedConstruction<TTRewardVideoAd> ads = mockConstruction(TTRewardVideoAd.class)) {
            codes("csj", "gdt", "");
            ArgumentCaptor<TTRewardVideoAd.RewardAdInteractionListener> show =
                    ArgumentCaptor.forClass(TTRewardVideoAd.RewardAdInteractionListener.class);
            // The listener is the one the app registered on the TTRewardVideoAd built during
            // codes.
            verify(ads.constructed().get(0)).setRewardAdInteractionListener(show.capture());
            TTRewardVideoAd.RewardAdInteractionListener listener = show.getValue();

            AppActivity.callNormalRewardAD(2);
            // A completion that arrives before the show does not count, so closing gives no
            // sendReward.
            listener.onVideoComplete();
            listener.onAdShow();
            listener.onAdClose();
            Play.run();
            assertEquals(0, events("sendReward").size());

            // Show, then completion, then close gives one reward without a new call.
            listener.onAdShow();
            listener.onVideoComplete();
            listener.onAdClose();
            Play.run();
            assertEquals(1, events("sendReward").size());

            AppActivity.callNormalRewardAD(2);
            listener.onAdShow();
            // A verification after the show also counts, even with false and a zero amount. The
            // three shows so far give three showReward events.
            listener.onRewardVerify(false, 0, null, 0, null);
            listener.onAdClose();
            Play.run();
            assertEquals(2, events("sendReward").size());
            assertEquals(3, events("showReward").size());
        }
    }

    @Test
    public void csjVideoErrorAndDownloadCallbacksReachTheScript() throws Exception {
        try (MockedConstruction<TTRewardVideoAd> ads = mockConstruction(TTRewardVideoAd.class)) {
            codes("csj", "gdt", "");
            TTRewardVideoAd ad = ads.constructed().get(0);
            ArgumentCaptor<TTRewardVideoAd.RewardAdInteractionListener> show =
                    ArgumentCaptor.forClass(TTRewardVideoAd.RewardAdInteractionListener.class);
            verify(ad).setRewardAdInteractionListener(show.capture());
            ArgumentCaptor<TTAppDownloadListener> download = ArgumentCaptor.forClass(TTAppDownloadListener.class);
            verify(ad).setDownloadListener(download.capture());

            // A video error reports ADErr with code 2.
            show.getValue().onVideoError();
            // Four progress calls around one idle must give two DownloadStart events, no more.
            download.getValue().onDownloadActive(10, 1, "f", "app");
            download.getValue().onDownloadActive(10, 5, "f", "app");
            download.getValue().onIdle();
            download.getValue().onDownloadActive(10, 1, "f", "app");
            download.getValue().onDownloadFailed(10, 5, "f", "app");
            // pom.xml is not an APK and adds no event. The APK file yields the app's package name,
            // and only one DownloadFinished is expected.
            download.getValue().onDownloadFinished(10, "pom.xml", "app");
            download.getValue().onDownloadFinished(10, new File("target/resources.ap_").getAbsolutePath(), "app");
            Play.run();

            assertEquals(Collections.singletonList("cc.director.emit(\"ADErr\",{\"code\":\"2\"});"), events("ADErr"));
            assertEquals(Arrays.asList(named("DownloadStart", "app"), named("DownloadStart", "app")), events("DownloadStart"));
            assertEquals(Collections.singletonList(named("DownloadFaild", "app")), events("DownloadFaild"));
            assertEquals(Collections.singletonList(named("DownloadFinished", "com.diandianquwei.ask")), events("DownloadFinished"));
        }
    }

    @Test
    public void gdtApkInfoUrlGivesThePackageNameOfTheDownloadEvents() throws Exception {
        // Each RewardVideoAD returns the next URL in turn: the first has pkgName and channelId,
        // the second pkgName only, the third channelId only.
        Deque<String> urls = new ArrayDeque<>(Arrays.asList("a?pkgName=x.y&channelId=5", "a?pkgName=x.y", "a?channelId=5"));
        List<RewardVideoADListener> listeners = new ArrayList<>();
        try (MockedConstruction<RewardVideoAD> ads = mockConstruction(RewardVideoAD.class, (ad, context) -> {
            when(ad.getApkInfoUrl()).thenReturn(urls.poll());
            // The third constructor argument is the listener the activity passes; listeners line
            // up with the URLs.
            listeners.add((RewardVideoADListener) context.arguments().get(2));
        })) {
            codes("csj", "gdt", "");
            listeners.get(0).onADLoad();
            assertEquals("x.y", AppActivity.GDT_PACKET_NAME);
            // The first URL gives package x.y and download mode 0.
            assertEquals(0, AppActivity.GDT_DownLoadMode);
            ArgumentCaptor<DownloadConfirmListener> confirm = ArgumentCaptor.forClass(DownloadConfirmListener.class);
            verify(ads.constructed().get(0)).setDownloadConfirmListener(confirm.capture());
            DownloadConfirmCallBack callBack = mock(DownloadConfirmCallBack.class);
            // A download confirmation for the first ad is accepted at once through its callback.
            confirm.getValue().onDownloadConfirm(AppActivity.activity, 1, "info", callBack);
            verify(callBack).onConfirm();
            // Events from these clicks and closes and from the later error are checked together at
            // the end.
            listeners.get(0).onADClick();
            listeners.get(0).onADClose();

            listeners.get(1).onADLoad();
            assertEquals("x.y", AppActivity.GDT_PACKET_NAME);
            // Without channelId the package name is still read, but the mode becomes 1.
            assertEquals(1, AppActivity.GDT_DownLoadMode);
            listeners.get(1).onADClose();

            listeners.get(2).onADLoad();
            // A URL with no pkgName sets the stored name back to null.
            assertNull(AppActivity.GDT_PACKET_NAME);
            listeners.get(2).onError(new AdError(5004, "no ad"));
            Play.run();

            assertEquals(Arrays.asList(named("DownloadStart", "x.y"), named("DownloadStart", "x.y")), events("DownloadStart"));
            assertEquals(Collections.singletonList(named("DownloadFinished", "x.y")), events("DownloadFinished"));
            // A GDT error reports ADErr with code 3.
            assertEquals(Collections.singletonList("cc.director.emit(\"ADErr\",{\"code\":\"3\"});"), events("ADErr"));
        }
    }

    @Test
    public void userIdsReachTheLoadedGdtAdAndLaterRequests() throws Exception {
        try (MockedConstruction<ServerSideVerificationOptions.Builder> options = mockConstruction(
                ServerSideVerificationOptions.Builder.class, withSettings().defaultAnswer(RETURNS_SELF))) {
            codes("csj", "gdt", "");
            // The user id 7 passed by codes reaches the first options built.
            verify(options.constructed().get(0)).setUserId("7");

            AppActivity.setUid(9);
            // setUid builds new options for the loaded ad, with user id 9 and custom data gdt.
            verify(options.constructed().get(1)).setUserId("9");
            verify(options.constructed().get(1)).setCustomData("gdt");

            AppActivity.setUserID(5);
            AppActivity.loadBPAd();
            // After setUserID, the options for the loadBPAd request carry user id 5.
            verify(options.constructed().get(2)).setUserId("5");
        }
    }
}
