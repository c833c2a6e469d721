/*
 * Hosts the game's GL view and connects it to several ad SDKs, the WX open SDK, OAID lookup and
 * download helpers. The static entry points act on the one instance stored in activity during
 * onCreate. They load or show ads on the UI thread and report results by building
 * cc.director.emit(...) JavaScript strings, which run on the GL thread through
 * Cocos2dxJavascriptJavaBridge.evalString. A reward request first tries the GM waterfall ad and
 * falls back to the TTAdNative or RewardVideoAD ad. setAdcomponyCode starts the first reward
 * loads, so it must run before a reward can be shown.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.GMAdEcpmInfo;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.ad.fullvideo.GMFullVideoAd;
import com.bytedance.msdk.api.v2.ad.fullvideo.GMFullVideoAdListener;
import com.bytedance.msdk.api.v2.ad.fullvideo.GMFullVideoAdLoadCallback;
import com.bytedance.msdk.api.v2.ad.interstitial.GMInterstitialAd;
import com.bytedance.msdk.api.v2.ad.interstitial.GMInterstitialAdLoadCallback;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardAd;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdListener;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdLoadCallback;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAd;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAdLoadCallback;
import com.bytedance.msdk.api.v2.slot.GMAdOptionUtil;
import com.bytedance.msdk.api.v2.slot.GMAdSlotFullVideo;
import com.bytedance.msdk.api.v2.slot.GMAdSlotInterstitial;
import com.bytedance.msdk.api.v2.slot.GMAdSlotRewardVideo;
import com.bytedance.msdk.api.v2.slot.GMAdSlotSplash;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.diandianquwei.ask.MyApplication;
import com.diandianquwei.ask.R;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.ads.rewardvideo.ServerSideVerificationOptions;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.compliance.DownloadConfirmCallBack;
import com.qq.e.comm.compliance.DownloadConfirmListener;
import com.sigmob.devicehelper.oaId.helpers.DevicesIDsHelper;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

/**
 * The class implements DevicesIDsHelper.AppIdsUpdater so that OnIdsAvalid can receive the OAID.
 * getSysOAID hands this activity to the helper for that purpose.
 */
public class AppActivity extends Cocos2dxActivity implements DevicesIDsHelper.AppIdsUpdater{

    /**
     * Log tag used by most ad callbacks in this class. Some methods log under "kaito", "lumo",
     * "DML", "rainbow" or the literal "TAG" instead.
     */
    private String  TAG = "lumo";
    /**
     * Ordinals of this enum are sent to JavaScript as the "company" value, for example
     * CHUANSHANJIA is 2 and GUANGDIANTONG is 3. Reordering or inserting constants changes those
     * numbers and breaks the "case 3" branch in callNormalRewardAD.
     */
    private enum AdPlatform{
        ZERO, FEIMA, CHUANSHANJIA, GUANGDIANTONG, SIGMOB, YOULIANGBAO, BAIDU, KUAISHOU, ONEWAY, MTG
    }
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";
    /**
     * Copied from MyApplication.wxApi in sdkCreate. wx_share and callWXLogin call sendReq on it,
     * so they need sdkCreate to have run first.
     */
    private static IWXAPI api;
    public static String wxCode;
    /**
     * Set to 0 on each RewardVideoAD load and to 1 only when the apk info URL has a "pkgName="
     * value with no "&channelId=" after it.
     */
    public static int GDT_DownLoadMode = 0;
    /**
     * Both channel ids stay 1 until sdkCreate copies MyApplication.channelId and channelSubId;
     * getChannelId and getChannelSubId return whatever is stored at the moment of the call.
     */
    private static int channel_id = 1;
    private static int channel_sub_id = 1;
    /**
     * Replaced by the package's versionName in sdkCreate. It keeps "1.0.0" only if the package
     * lookup throws NameNotFoundException.
     */
    private static String version_name = "1.0.0";


    //获取到OAID
    private static  String OAID = null;
    /**
     * Created anew by each getSysOAID call and kept in this field.
     */
    private DevicesIDsHelper mDevicesIDsHelper;

    /**
     * Overwritten by setAdcomponyCode. callPangolin and the fallback path of showWaterfallAd read
     * it.
     */
    public static String CSJ_ID  = "YOUR_CSJ_REWARD_ID";
    //瀑布流以下为id
    private static String WATERFALL_ID  = "YOUR_GM_REWARD_ID";
    //广点通以下id
    public static String GDT_ID = "YOUR_GDT_REWARD_ID";

    //穿山甲的广告位ID
    public static final String CSJ_OPEN_ID = "YOUR_CSJ_SPLASH_ID";
    public static final String CSJ_MID_ID = "YOUR_CSJ_INTERSTITIAL_ID";
    public static final String CSJ_MID2_ID = "YOUR_CSJ_INTERSTITIAL2_ID";
    public static final String CSJ_FS_ID = "YOUR_CSJ_FULL_SCREEN_ID";

    //广点通的广告位ID
    public static final String GDT_OPEN_ID = "YOUR_GDT_SPLASH_ID";
    public static final String GDT_MID_ID = "YOUR_GDT_INTERSTITIAL_ID";
    public static final String GDT_FS_ID = "YOUR_GDT_FULL_SCREEN_ID";

    //广点通是否点击广告标志位
    public static boolean GDT_CLICKED = false;
    /**
     * Package name parsed from the RewardVideoAD apk info URL in loadBPAd. It is reset to null on
     * every load, and DownloadStart and DownloadFinished events for that ad are sent only while it
     * is non-null.
     */
    public static String GDT_PACKET_NAME = null;


    /**
     * Sent as the user id in the TTAdNative and GM reward slots and in the RewardVideoAD
     * server-side verification options. It takes effect only for ads built after the value
     * changes.
     */
    public int userID = 1;
    /**
     * Read once from the "openADType" preferences in sdkCreate. While it is null, openAd never
     * shows a splash, and a value stored later by saveNextOpen is only seen when sdkCreate runs
     * again.
     */
    private String openType = null;
    /**
     * Time of the last splash request made by openAd. It throttles openAd, which is called from
     * both sdkCreate and onResume.
     */
    private Date openDate = null;
    /**
     * Full-screen layer that splash ads are drawn into. It is added after mExpressContainer, so it
     * sits on top.
     */
    private FrameLayout mSplashContainer;
    private FrameLayout mExpressContainer;

    /**
     * Armed by callRewardAD and callNormalRewardAD and cleared by clickAD. Only the first click
     * after a request reaches JavaScript.
     */
    private static boolean ad_click_flag = false;
    /**
     * Armed by each reward request and cleared by sendReward. Only one sendReward event is emitted
     * per request, even if several reward callbacks fire.
     */
    private static boolean ad_reward_flag = false;

    /**
     * True only after the GM reward ad fires onRewardVideoAdLoad. loadWaterfallAd and load
     * failures reset it, and callRewardAD uses it to choose the waterfall path.
     */
    private static boolean waterfall_is_ready = false;
    private static boolean waterfall_is_in = false;
    private static int waterfall_passline = 10;
    /**
     * Static ad objects shared by all waterfall methods and by mTTRewardedAdListener. Each load
     * method replaces the previous instance.
     */
    private static GMRewardAd mttWaterfallRewardAd;
    private static GMFullVideoAd mttWaterfallFullAd;
    private static GMInterstitialAd mttWaterfallMidAd;
    private static GMSplashAd mttWaterfallOpenAd;

    /**
     * First built with the application context in sdkCreate. csj_loadInteractionAd replaces it
     * with an activity-context instance, which later loadAd and full-screen calls then use.
     */
    private TTAdNative mTTAdNative;

    /**
     * The RewardVideoAD currently loaded for the GDT_ID slot. loadBPAd replaces it, and showBPAd
     * and setUid read it.
     */
    private RewardVideoAD rewardVideoAD = null;
    private SplashAD splashAD = null;
    private NativeExpressAD nativeExpressAD = null;
    private UnifiedInterstitialAD interstitialAD = null;
    /**
     * Records that the current TTAdNative reward video finished or passed reward verification.
     * onAdShow resets it, and onAdClose grants the reward only when it is true.
     */
    private boolean csj_complete = false;
    /**
     * Set by csj_callFullScreenAd when a full-screen ad loads. csj_callMid2Ad also shows it from
     * onFullScreenVideoCached and then clears it.
     */
    private TTFullScreenVideoAd mttFullVideoAd ;
    private TTRewardVideoAd mttRewardVideoAd;
    /**
     * Makes DownloadStart fire once per download of the TTAdNative reward ad. onDownloadActive
     * sets it and onIdle clears it.
     */
    private boolean mHasShowDownloadActive = false;

    /**
     * Assigned only in onCreate when this activity is the task root. Every static method
     * dereferences it, so none may run before that.
     */
    public static AppActivity activity;
    /**
     * Builds the GL surface the game renders into and registers it with SDKWrapper before
     * returning it to Cocos2dxActivity.
     */
    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
        Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
        // RGB565, 16-bit depth and 8-bit stencil buffer
        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);

        SDKWrapper.getInstance().setGLSurfaceView(glSurfaceView, this);

        return glSurfaceView;
    }

    /**
     * AppIdsUpdater callback. It stores the OAID for getOAID and pushes it to JavaScript as a
     * "getOAID" event.
     */
    @Override
    public void OnIdsAvalid(String oaid) {
        OAID = oaid;
        Log.e(TAG, "OnIdsAvalid====>" + oaid);
        // The JavaScript engine is driven from the GL thread, so evalString is posted there rather
        // than called on the callback's thread.
        activity.runOnGLThread(new Runnable() {

            @Override
            public void run() {
                // For an OAID of abc this builds cc.director.emit("getOAID",{"oaid":"abc"}). A
                // null OAID becomes the text null through escapeJs.
                String event = "cc.director.emit(\"getOAID\",{\"oaid\":\"" + escapeJs(OAID) + "\"});";
                Cocos2dxJavascriptJavaBridge.evalString(event);
                Log.e("kaito", "getOAID evalString :" + event);
            }
        });
    }

    /**
     * Sets up the ad layers, SDK handles and channel data, then tries the splash ad. onCreate
     * calls it only after SDKWrapper.init and after storing activity, which getSysOAID depends on.
     */
    private void sdkCreate() {
        try {
            // If the lookup throws, the stack trace is printed and version_name keeps its previous
            // value.
            version_name = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Both containers are added with addContentView, so they are layered over the GL view
        // rather than replacing it.
        mExpressContainer = new FrameLayout(this);
        // 底部水平居中
        LinearLayout.LayoutParams expressParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        expressParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        mExpressContainer.setLayoutParams(expressParams);
        // The express container is added before the splash container, so the splash layer is drawn
        // above it.
        addContentView(mExpressContainer, expressParams);
        mSplashContainer = new FrameLayout(this);
        FrameLayout.LayoutParams splashParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        mSplashContainer.setLayoutParams(splashParams);
        addContentView(mSplashContainer, splashParams);
        // The WX API handle is owned by MyApplication; this class only keeps a reference to it.
        api = MyApplication.wxApi;
        // The application context is used here so the handle does not depend on this activity
        // instance.
        mTTAdNative = TTAdSdk.getAdManager().createAdNative(getApplicationContext());
        // The OAID is only requested on Android 10 (Q) and later. getOAID returns "BelowAndroid10"
        // on older versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            getSysOAID();
        }
        channel_id = MyApplication.channelId;
        channel_sub_id = MyApplication.channelSubId;
        // The splash type saved by saveNextOpen during an earlier run decides whether openAd shows
        // anything in this run.
        openType = getSharedPreferences("openADType", MODE_PRIVATE).getString("openType", null);
        // onResume also calls openAd right after creation. The openDate check makes that second
        // call do nothing.
        openAd();
    }

    /**
     * Shows the GM splash ad at most once per 18,000,000 ms (5 hours) and only when a splash type
     * was saved. For example, a resume 2 hours after the last splash is skipped, while one 6 hours
     * later triggers a new request.
     */
    public void openAd() {
        long now = new Date().getTime();
        // 距上次开屏超过5小时才再次展示
        if ((openDate == null || now - openDate.getTime() > 18000000L) && openType != null) {
            // openDate is set right after the request starts, not when the ad shows, so a failed
            // load still starts the 5-hour wait.
            waterfull_callOpenAd();
            openDate = new Date();
        }
    }

    /**
     * Loads a TTAdNative splash for CSJ_OPEN_ID with a 3000 ms fetch timeout and puts its view
     * into mSplashContainer. Skip or countdown end clears the container again.
     */
    private void loadSplashAd() {


        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(CSJ_OPEN_ID)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .build();
        mTTAdNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.d(TAG, String.valueOf(message));
                printStatusMsg(message);
            }
            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                Log.d(TAG,"开屏广告请求成功");
                // A null ad ends the callback early, before any view or listener is attached.
                if (ad == null) {
                    return;
                }
                String contentStr = "";
                //获取SplashView
                View view = ad.getSplashView();
                // The view is added only while the activity is not finishing. Otherwise the
                // outcome is just logged through printStatusMsg.
                if (view != null && mSplashContainer != null && !AppActivity.this.isFinishing()) {
                    mSplashContainer.removeAllViews();
                    //把SplashView 添加到容器中
                    mSplashContainer.addView(view);
                    contentStr = "开屏广告 addView(view);" + "展现";

                } else {
                    contentStr = "开屏广告 没有播放 AppActivity.this.isFinishing()：" + AppActivity.this.isFinishing();
                }
                printStatusMsg(contentStr);
                // The interaction listener is attached after the view is added. Only onAdSkip and
                // onAdTimeOver remove the splash view; clicks and shows are only logged.
                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        Log.d(TAG,"onAdClicked");
                        printStatusMsg("开屏广告点击");
                    }
                    @Override
                    public void onAdShow(View view, int type) {
                        Log.d(TAG,"onAdShow");
                        printStatusMsg("开屏广告展示");
                    }

                    @Override
                    public void onAdSkip() {
                        Log.d(TAG,"onAdSkip");
                        printStatusMsg("开屏广告跳过");
                        mSplashContainer.removeAllViews();
                    }
                    @Override
                    public void onAdTimeOver() {
                        Log.d(TAG,"onAdTimeOver");
                        printStatusMsg("开屏广告倒计时结束");
                        mSplashContainer.removeAllViews();
                    }
                });
                //下载类广告设置下载监听
                if (ad.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD){
                    // Download-type splash ads get their own listener. Its isActiveShown field
                    // makes "downloading" print once per listener, not on every progress callback.
                    ad.setDownloadListener(new TTAppDownloadListener() {
                        boolean isActiveShown = false;
                        @Override
                        public void onIdle() {
                        }
                        @Override
                        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                            if (!isActiveShown) {
                                printStatusMsg("下载中...");
                                isActiveShown = true;
                            }
                        }
                        @Override
                        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                            printStatusMsg("下载暂停...");
                        }
                        @Override
                        public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                            printStatusMsg("下载失败...");
                        }
                        @Override
                        public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                            printStatusMsg("下载完成...");
                        }
                        @Override
                        public void onInstalled(String fileName, String appName) {
                            printStatusMsg("安装完成...");
                        }
                    });
                }
            }
            @Override
            public void onTimeout() {
                printStatusMsg("开屏广告加载超时");
            }
        },3000);

    }
    /**
     * Loads a TTAdNative reward video for codeId and keeps it in mttRewardVideoAd for showAd. The
     * listener reloads after each close, so one ad is normally cached. Rewards go through
     * csj_complete and the shared ad_reward_flag.
     */
    public void loadAd(String codeId, int orientation){
        Log.e(TAG, "loadAd codeId: " + codeId);
        // The user id is turned into a string here, so a later setUserID only affects the next
        // load.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(1080,1920)
                .setImageAcceptedSize(640,320)
                .setUserID(""+userID)
                .setOrientation(orientation)
                .build();

        //请求广告
        mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, final String message) {
                Log.e(TAG, "loadRewardVideoAd onError  code: " + code );
                Log.e(TAG, message);

            }

            @Override
            public void onRewardVideoCached() {
                Log.e(TAG, "rewardVideoAd video cached");
            }

            @Override
            public void onRewardVideoCached(TTRewardVideoAd ad) {

            }
            //视频广告加载成功回调
            @Override
            public void onRewardVideoAdLoad(final TTRewardVideoAd ad) {
                Log.e(TAG, "rewardVideoAd loaded");
                // The newly loaded ad replaces any earlier one still held in the field; showAd
                // then clears the field after showing.
                mttRewardVideoAd = ad;
                mttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

                    @Override
                    public void onAdShow() {
                        // "pangle" is sent as the platform id, so JavaScript receives "gm_pangle"
                        // together with company 2.
                        showReward(AdPlatform.CHUANSHANJIA.ordinal(), "pangle");
                        Log.e(TAG, "rewardVideoAd show");
                        // Reset when the ad appears, so completion recorded for an earlier ad
                        // cannot grant a reward for this one.
                        csj_complete = false;
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        clickAD(AdPlatform.CHUANSHANJIA.ordinal(),  "pangle");
                        Log.e(TAG, "rewardVideoAd bar click");
                    }
                    @Override
                    public void onAdClose() {
                        Log.e(TAG, "rewardVideoAd close");
                        // The next ad is requested before the reward check and always in vertical
                        // orientation, whatever orientation was first passed in.
                        loadAd(codeId, TTAdConstant.VERTICAL);
                        // The reward is sent only if the video completed or was verified. Closing
                        // early sends nothing, and sendReward still drops it unless ad_reward_flag
                        // is armed.
                        if(csj_complete){
                            sendReward(AdPlatform.CHUANSHANJIA.ordinal(), "pangle");
                        }
                    }

                    @Override
                    public void onVideoComplete() {
                        Log.e(TAG, "rewardVideoAd complete");
                        // Either full playback or reward verification is enough to grant the
                        // reward on close.
                        csj_complete = true;
                    }
                    @Override
                    public void onVideoError() {
                        Log.e(TAG, "rewardVideoAd error");
                        // Playback errors reach JavaScript as "ADErr" with code "2". The
                        // RewardVideoAD path uses code "3".
                        activity.runOnGLThread(new Runnable() {

                            @Override
                            public void run() {
                                String event = "cc.director.emit(\"ADErr\",{\"code\":\"2\"});";
                                Cocos2dxJavascriptJavaBridge.evalString(event);
                            }
                        });
                    }

                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName,int errorCode, String errorMsg) {
                        Log.e(TAG, "rewardVideoAd rewardVerify：" + rewardVerify + " rewardAmount:" + rewardAmount + " rewardName:" + rewardName +
                                " i1:" + errorCode + " s1:" + errorMsg +
                                " csj_complete:" + csj_complete);
                        csj_complete = true;
                    }

                    @Override
                    public void onSkippedVideo() {

                    }
                });
                mttRewardVideoAd.setDownloadListener(new TTAppDownloadListener() {
                    @Override
                    public void onIdle() {
                        // onIdle clears the flag, so a new download of this ad can emit
                        // DownloadStart again.
                        mHasShowDownloadActive = false;
                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                        Log.d("DML", "onDownloadActive==totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);
                        // onDownloadActive fires repeatedly with progress; the flag makes
                        // DownloadStart go out only on the first call.
                        if (!mHasShowDownloadActive) {
                            mHasShowDownloadActive = true;
                            DownloadStart(appName);
                        }
                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                        Log.d("DML", "onDownloadPaused===totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);
                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {

                        Log.d("DML", "onDownloadFailed==totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);
                        DownloadFaild(appName);
                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {

                        Log.d("DML", "onDownloadFinished==totalBytes=" + totalBytes + ",fileName=" + fileName + ",appName=" + appName);
                        // The package name is read from the downloaded apk file. If the file
                        // cannot be parsed it is null and no DownloadFinished event is sent.
                        String packageName = getApkPackageName(fileName);
                        if (packageName != null) {
                            DownloadFinished(packageName);
                        }
                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {
                        Log.d("DML", "onInstalled==" + ",fileName=" + fileName + ",appName=" + appName);

                    }
                });
            }

        });

    }
    /**
     * Loads one TTAdNative express interstitial for CSJ_MID_ID, renders it, and shows it only once
     * rendering succeeds.
     */
    public void csj_loadInteractionAd() {
        Log.i("----","loadInteractionAd");
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(CSJ_MID_ID)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(400, 450)
                .build();
        //使用activity的context创建TTAdNative
        mTTAdNative = TTAdSdk.getAdManager().createAdNative(activity);
        // This call uses the activity-context mTTAdNative just created above. The replaced field
        // is also used by later reward and full-screen loads.
        mTTAdNative.loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.i("----","message:" + message);
            }
            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                // Only the first ad in the list is used, matching the setAdCount(1) request.
                final TTNativeExpressAd expressAd = list.get(0);
                expressAd.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                    }
                    @Override
                    public void onAdShow(View view, int type) {
                    }
                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                    }
                    //渲染成功后展示插屏
                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        // Showing is deferred to onRenderSuccess because the express ad has no
                        // view to show until render() completes.
                        expressAd.showInteractionExpressAd(activity);
                    }
                    @Override
                    public void onAdDismiss() {
                    }
                });
                // render() starts the rendering that leads to onRenderSuccess or onRenderFail.
                expressAd.render();
            }
        });
    }
    /**
     * Builds a new UnifiedInterstitialAD for GDT_MID_ID, which replaces the field, and shows it as
     * a popup as soon as it is received. Failures are only logged.
     */
    public void gdt_loadInteractionAd() {
        interstitialAD = new UnifiedInterstitialAD(activity, GDT_MID_ID, new UnifiedInterstitialADListener(){
            @Override
            public void onADReceive() {
                // The field is assigned before loadAD runs, so it already holds this ad when
                // onADReceive fires.
                if (interstitialAD != null) {
                    // 弹出插屏广告
                    interstitialAD.showAsPopupWindow();

                }

            }

            @Override
            public void onADOpened() {
            }

            @Override
            public void onADExposure() {
            }

            @Override
            public void onADClicked() {
            }

            @Override
            public void onADLeftApplication() {
            }

            @Override
            public void onADClosed() {

            }

            @Override
            public void onNoAD(com.qq.e.comm.util.AdError error) {
                Log.e(activity.TAG, "gdt插屏失败 onNoAD： " + error);
            }

            @Override
            public void onVideoCached() {

            }

            @Override
            public void onRenderSuccess() {

            }

            @Override
            public void onRenderFail() {
                Log.e(activity.TAG,"gdt插屏失败 onRenderFail ");
            }
        });
        // loadAD runs after construction, so all listener callbacks come after the field
        // assignment above.
        interstitialAD.loadAD();
    }

    /**
     * Loads a vertical TTAdNative full-screen video for CSJ_FS_ID and shows it at once. JavaScript
     * gets "fullScreenFinish" when the ad closes or fails to load, so game flow can continue
     * either way.
     */
    public void csj_callFullScreenAd() {
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(CSJ_FS_ID)
                .setSupportDeepLink(true)
                //竖屏
                .setOrientation(TTAdConstant.VERTICAL)
                .build();
        mTTAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {

            }
            @Override
            public void onFullScreenVideoCached() {
                Log.e("lumo", "FullScreenAd onFullScreenVideoCached ");
            }
            @Override
            public void onError(int code, String message) {
                Log.e("lumo", "FullScreenAd onError ");

                // On a load error the finish event is still sent, so the caller does not wait for
                // an ad that will never show.
                activity.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {

                        Cocos2dxJavascriptJavaBridge.evalString("cc.director.emit(\"fullScreenFinish\");");
                        Log.e("lumo","FullScreenAd evalString : " +  "cc.director.emit(\"fullScreenFinish\");");
                    }
                });
            }
            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ttFullScreenVideoAd) {
                Log.e("lumo", "FullScreenAd onFullScreenVideoAdLoad ");
                // Kept in mttFullVideoAd, which csj_callMid2Ad may also show later.
                mttFullVideoAd = ttFullScreenVideoAd;
                if(mttFullVideoAd != null) {
                    Log.e("lumo", "FullScreenAd mttFullVideoAd != null ");

                    mttFullVideoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                        @Override
                        public void onAdShow() {
                            Log.e("lumo", "FullScreenAd onAdShow ");
                        }
                        @Override
                        public void onAdVideoBarClick() {
                            Log.e("lumo", "FullScreenAd onAdVideoBarClick ");

                        }
                        @Override
                        public void onAdClose() {
                            Log.e("lumo", "FullScreenAd onAdClose ");
                            // Closing the ad resumes the game through the same "fullScreenFinish"
                            // event that the error path sends.
                            activity.runOnGLThread(new Runnable() {
                                @Override
                                public void run() {

                                    Cocos2dxJavascriptJavaBridge.evalString("cc.director.emit(\"fullScreenFinish\");");
                                    Log.e("lumo","FullScreenAd evalString : " +  "cc.director.emit(\"fullScreenFinish\");");
                                }
                            });
                        }
                        @Override
                        public void onVideoComplete() {
                            Log.e("lumo", "FullScreenAd onVideoComplete ");
                        }
                        @Override
                        public void onSkippedVideo() {
                            Log.e("lumo", "FullScreenAd onSkippedVideo ");

                        }
                    });
                    // The ad is shown right after its listener is attached, so onAdShow and
                    // onAdClose always report to that listener.
                    mttFullVideoAd.showFullScreenVideoAd(activity, TTAdConstant.RitScenes.GAME_GIFT_BONUS, null);
                }

            }
        });
    }

    /**
     * Loads a TTAdNative full-screen video for CSJ_MID2_ID and shows it as soon as it loads.
     * Errors are ignored and nothing is sent to JavaScript.
     */
    public void csj_callMid2Ad() {
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(CSJ_MID2_ID)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(400, 450)
                .build();
        mTTAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
            }
            @Override
            public void onError(int code, String message) {
            }
            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ttFullScreenVideoAd) {
                // The ad passed to this callback is shown directly; it is not stored in any field.
                ttFullScreenVideoAd.showFullScreenVideoAd(activity, TTAdConstant.RitScenes.GAME_GIFT_BONUS, null);

            }
            @Override
            public void onFullScreenVideoCached() {
                // This branch shows the ad left in mttFullVideoAd by csj_callFullScreenAd, not the
                // one loaded here, and then clears the field so it is not shown twice.
                if(mttFullVideoAd != null) {
                    mttFullVideoAd.showFullScreenVideoAd(activity, TTAdConstant.RitScenes.GAME_GIFT_BONUS, null);
                    mttFullVideoAd = null;
                }
            }
        });
    }

    /**
     * Creates a SplashAD for GDT_OPEN_ID and fetches and shows it in mSplashContainer in one call.
     * Only dismissal removes the view; other callbacks just log.
     */
    public void gdt_openAd() {

        splashAD = new SplashAD(this, GDT_OPEN_ID, new SplashADListener() {
            @Override
            public void onADDismissed() {
                printStatusMsg("广点通开屏 关闭 onADDismissed ");
                // Clearing the container removes the splash layer and exposes the game view
                // underneath.
                mSplashContainer.removeAllViews();
            }

            @Override
            public void onNoAD(com.qq.e.comm.util.AdError error) {
                printStatusMsg("广点通开屏 onNoAD ");

            }

            @Override
            public void onADPresent() {
                printStatusMsg("广点通开屏 onADPresent ");
            }

            @Override
            public void onADClicked() {
                printStatusMsg("广点通开屏 onADClicked ");
            }

            @Override
            public void onADTick(long millisUntilFinished) {
                printStatusMsg("广点通开屏 onADTick ");
            }

            @Override
            public void onADExposure() {
                printStatusMsg("广点通开屏 onADExposure ");
            }

            @Override
            public void onADLoaded(long expireTimestamp) {

                printStatusMsg("广点通开屏 onADLoaded ");
            }
        });
        splashAD.fetchAndShowIn(mSplashContainer);

    }

    /**
     * Initialization runs only for the task root. A second instance started on top of an existing
     * task returns early, leaving SDKWrapper, activity and the ad setup untouched.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (!isTaskRoot()) {
            return;
        }

        // SDKWrapper is initialized before sdkCreate, matching onDestroy, which also skips
        // SDKWrapper cleanup for non-root instances.
        SDKWrapper.getInstance().init(this);

        // activity must be set before sdkCreate because getSysOAID and the ad loaders started from
        // it read the static field.
        activity = this;
        sdkCreate();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SDKWrapper.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SDKWrapper.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        SDKWrapper.getInstance().onResume();
        // Each resume may bring a splash ad, subject to the 5-hour window and the saved open type
        // checked in openAd.
        openAd();
    }

    @Override
    protected void onPause() {
        super.onPause();
        SDKWrapper.getInstance().onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Mirrors the isTaskRoot check in onCreate, so SDKWrapper.onDestroy only runs for an
        // instance that initialized it.
        if (!isTaskRoot()) {
            return;
        }
        SDKWrapper.getInstance().onDestroy();
    }

    @Override
    public void onBackPressed() {
        SDKWrapper.getInstance().onBackPressed();
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        SDKWrapper.getInstance().onConfigurationChanged(newConfig);
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        SDKWrapper.getInstance().onRestart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        SDKWrapper.getInstance().onStop();
    }

    /**
     * SDKWrapper is notified before super.onStart. onStop notifies it after super.onStop.
     */
    @Override
    protected void onStart() {
        SDKWrapper.getInstance().onStart();
        super.onStart();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        SDKWrapper.getInstance().onRestoreInstanceState(savedInstanceState);
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        SDKWrapper.getInstance().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    public static void callBannerAd(int alignBottom) {




    }

    public static void closeBannerAd(String str) {

    }

    /**
     * Full-screen requests always take the GM waterfall path; the argument is not read.
     */
    public static void callFullScreenAD(int fullscreen) {
        activity.waterfull_callFullAd();
        return;
    }


    /**
     * Both interstitial entry points lead to the same GM waterfall interstitial request.
     */
    public static void callMidAD(int midscreen) {
        Log.d("lumo", "---- callMidAD");
        activity.waterfull_callMidAd();
        return;
    }

    public static void callMid2AD(int midscreen) {
        activity.waterfull_callMidAd();
        return;
    }


    /**
     * Shows the RewardVideoAD loaded for GDT_ID, or reloads it and falls back to the TTAdNative
     * reward ad.
     */
    public static void callBroadPoint() {
        showBPAd(GDT_ID);
    }

    /**
     * Arms both event flags, then prefers the GM waterfall ad when it reports ready. Otherwise the
     * choice goes to callNormalRewardAD by the given type.
     */
    public static void callRewardAD(int fullscreen) {
        ad_click_flag = true;
        ad_reward_flag = true;
        // The ready flag is set only by a successful waterfall load, so a request made before that
        // load finishes goes to the fallback path.
        if(waterfall_is_ready) {
            activity.showWaterfallAd();
        } else {
            callNormalRewardAD(fullscreen);
        }

        return;
    }
    /**
     * Picks the fallback network from the type. 3 equals AdPlatform.GUANGDIANTONG's ordinal and
     * selects RewardVideoAD; any other value, 2 included, selects the TTAdNative reward ad.
     */
    public static void callNormalRewardAD(int fullscreen) {
        Log.e("kaito", "callNormalRewardAD type: " + fullscreen);
        ad_click_flag = true;
        ad_reward_flag = true;
        switch (fullscreen) {
            case 3: // AdPlatform.GUANGDIANTONG
                callBroadPoint();
                break;
            default:
                callPangolin();
                break;
        }
    }
    /**
     * Shows the TTAdNative reward ad cached under CSJ_ID, if one has been loaded.
     */
    public static void callPangolin()
    {
        Log.e("kaito", "hello, this call is come from javascript~ callPangolin");
        showAd(CSJ_ID);
    }

    /**
     * Stores the reward slot ids and user id, then starts the waterfall, TTAdNative and
     * RewardVideoAD reward loads on the UI thread. The other network codes are only logged.
     */
    public static void setAdcomponyCode(int userID, String fmCode, String csjCode, String gdtCode, String sigCode,
            String ylbCode, String baiduCode, String wayCode, String mtgCode, String ksCode, String waterfallCode) {
        Log.d("kaito", "userID : " + userID + "fmcode : " + fmCode + " csjcode :" + csjCode + " gdtcode :" + gdtCode
                + " sigcode :" + sigCode + " ylbcode :" + ylbCode + " baiducode :" + baiduCode + " way_code :" + wayCode
                + " mtg_code :" + mtgCode + " ks_code :" + ksCode);
        // The user id is stored before the loads are posted, so each slot built in the runnable
        // carries it.
        activity.userID = userID;
        CSJ_ID = csjCode;
        GDT_ID = gdtCode;
        WATERFALL_ID = waterfallCode;
        // The loads run on the UI thread, so this method may be called from any thread. The static
        // ids are read when the runnable runs, not when it is posted.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.d("kaito", "开始load广告");
                activity.loadWaterfallAd(WATERFALL_ID, TTAdConstant.VERTICAL);
                activity.loadAd(CSJ_ID, TTAdConstant.VERTICAL);
                loadBPAd();
            }
        });
    }

    public static int getChannelSubId() {
        return channel_sub_id;
    }

    public static int getChannelId() {
        return channel_id;
    }

    public static String getVersionName() {
        return version_name;
    }

    /**
     * Returns IDUtil's device UUID. A null result becomes the empty string, so callers never
     * receive null.
     */
    public static String getDeviceID(String e) {
        String ret = IDUtil.getDeviceUUID(activity);
        Log.d("kaito", "getDeviceID :" + ret);
        if(ret != null) {
            return ret;
        }
        return "";
    }
    //getSysVersion
    public static String getSysVersion(String e) {
        return android.os.Build.VERSION.RELEASE;
    }
    //getSysModel
    public static String getSysMODEL(String e) {
        return android.os.Build.MODEL;
    }

    //updateNewVesion
    public static void downLoadNewVesion(final String url, final String md5) {
        Log.d("kaito", "downLoadNewVesion " + url + " " + md5);
        // The update work is posted to the UI thread and runs through UpdateAppUtil.UpdateApk with
        // the given URL and md5.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UpdateAppUtil.UpdateApk(activity, url, md5);
            }
        });

    }

    /**
     * 校验码
     */
    public static int checkCode(int year, int month, int day, int code) {

        // The parts are packed into one long as month times 1,000,000, plus day times 1000, plus
        // year and code. Year and code are added without scaling, so they share the lowest digits.
        long realSeed = year + 1000000L * month + 1000L * day + code;
        Log.e("checkCode","realSeed:" +realSeed);
        // Worked example: year 1, month 1, day 1, code 0 gives seed 1,001,001. Times 97 is
        // 97,097,097, mod 63,142,577 gives 33,954,520, plus 35,729 gives 33,990,249, times 13
        // gives 441,873,237, minus 45,160,751 gives 396,712,486.
        int result = (int)((realSeed * 97 % 63142577 + 35729) * 13 - 45160751);
        Log.e("checkCode", "result:" + result);
        // For any int inputs the long arithmetic stays within range, and the final value fits in
        // an int, so the cast drops nothing. Results can be negative, down to about -44.7 million
        // for non-negative inputs.
        return result;
    }

    /**
     * Loads a GM splash ad with preload on, a 2000 ms timeout and muted audio, and shows it in
     * mSplashContainer once the load succeeds. Timeouts and failures only log.
     */
    public void  waterfull_callOpenAd() {

        GMAdSlotSplash gmAdSlotSplash = new GMAdSlotSplash.Builder()
                .setSplashPreLoad(true)
                .setTimeOut(2000)
                .setMuted(true)
                .setVolume(0.9f)
                .setSplashButtonType(2)
                .setDownloadType(1)
                .build();
        // Each call replaces the shared splash ad object; the load callback reads the field, so it
        // shows the most recently created ad.
        mttWaterfallOpenAd = new GMSplashAd(activity, "YOUR_GM_SPLASH_ID");
        mttWaterfallOpenAd.loadAd(gmAdSlotSplash, new GMSplashAdLoadCallback() {
            @Override
            public void onAdLoadTimeout() {

            }
            @Override
            public void onSplashAdLoadSuccess() {
                Log.d(TAG, "----waterfall---OpenAd load Success!!!");
                mttWaterfallOpenAd.showAd(mSplashContainer);
            }

            @Override
            public void onSplashAdLoadFail(AdError adError) {
                Log.d(TAG, "----waterfall---OpenAd load faild!!! : " + adError);
            }
        });
    }

    /**
     * Builds a new GM full-screen video, attaches its listener, loads it and shows it right after
     * loading. Show failure, close, video error and load failure all send "fullScreenFinish", so
     * the game resumes whichever way the ad ends.
     */
    public void waterfull_callFullAd() {
        Log.d(TAG, "----waterfall--- callFullAd!!!");
        GMAdSlotFullVideo gmAdSlotFullVideo = new GMAdSlotFullVideo.Builder()
                .setOrientation(TTAdConstant.VERTICAL)
                .setMuted(true)
                .setVolume(0.9f)
                .setUseSurfaceView(true)
                .setDownloadType(1)
                .build();
        mttWaterfallFullAd = new GMFullVideoAd(activity, "YOUR_GM_FULL_VIDEO_ID");
        // The listener has to be set before loadAd so that show and close events from the
        // immediate showFullAd call are delivered.
        GMFullVideoAdListener gmFullVideoAdListener = new GMFullVideoAdListener() {
            @Override
            public void onFullVideoAdShow() {
                Log.d(TAG, "onFullVideoAdShow");

            }

            @Override
            public void onFullVideoAdShowFail(AdError adError) {
                Log.d(TAG, "onFullVideoAdShowFail");
                activity.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {

                        Cocos2dxJavascriptJavaBridge.evalString("cc.director.emit(\"fullScreenFinish\");");
                        Log.e("lumo","FullScreenAd evalString : " +  "cc.director.emit(\"fullScreenFinish\");");
                    }
                });
            }

            @Override
            public void onFullVideoAdClick() {
                Log.d(TAG, "onFullVideoAdClick");
            }

            @Override
            public void onFullVideoAdClosed() {
                Log.d(TAG, "onFullVideoAdClosed");
                activity.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {

                        Cocos2dxJavascriptJavaBridge.evalString("cc.director.emit(\"fullScreenFinish\");");
                        Log.e("lumo","FullScreenAd evalString : " +  "cc.director.emit(\"fullScreenFinish\");");
                    }
                });

            }

            @Override
            public void onVideoComplete() {
                Log.d(TAG, "onVideoComplete");
            }

            @Override
            public void onSkippedVideo() {
                Log.d(TAG, "onSkippedVideo");

            }

            @Override
            public void onVideoError() {
                Log.d(TAG, "onVideoError");
                activity.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {

                        Cocos2dxJavascriptJavaBridge.evalString("cc.director.emit(\"fullScreenFinish\");");
                        Log.e("lumo","FullScreenAd evalString : " +  "cc.director.emit(\"fullScreenFinish\");");
                    }
                });
            }

            // Only logs; the full-screen path grants no reward. For network "gdt" the transaction
            // id in the custom data is printed.
            @Override
            public void onRewardVerify(RewardItem rewardItem) {
                Map<String, Object> customData = rewardItem.getCustomData();

                if (customData != null) {
                    String adnName = (String) customData.get("adnName");
                    switch (adnName) {
                        case "gdt":
                            Log.d(TAG, "rewardItem gdt: " + customData.get("transId"));
                            break;

                        default:
                            break;
                    }
                }
                Log.d(TAG, "onRewardVerify");
            }
        };
        mttWaterfallFullAd.setFullVideoAdListener(gmFullVideoAdListener);
        mttWaterfallFullAd.loadAd(gmAdSlotFullVideo, new GMFullVideoAdLoadCallback() {
            @Override
            public void onFullVideoAdLoad() {
                Log.d(TAG, "----waterfall---FullAd Loaded!!!");
                // Shown right after loading, without waiting for onFullVideoCached.
                mttWaterfallFullAd.showFullAd(activity);
            }

            @Override
            public void onFullVideoCached() {
                Log.d(TAG, "----waterfall---FullAd Cached");
            }

            @Override
            public void onFullVideoLoadFail(AdError adError) {
                // A load failure sends the same finish event as a close, so JavaScript handles
                // both alike.
                Log.d(TAG, "----waterfall---FullAd load faild!!!");
                activity.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {

                        Cocos2dxJavascriptJavaBridge.evalString("cc.director.emit(\"fullScreenFinish\");");
                        Log.e("lumo","FullScreenAd evalString : " +  "cc.director.emit(\"fullScreenFinish\");");
                    }
                });
            }
        });

    }
    
    /**
     * Loads a GM interstitial sized 320x480 into a fresh shared object and shows it on load. A
     * load failure is only logged and no event reaches JavaScript.
     */
    public void waterfull_callMidAd() {
        Log.d(TAG, "----waterfall--- callMidAd!!!");
        GMAdSlotInterstitial gmAdSlotInterstitial = new GMAdSlotInterstitial.Builder()
                .setImageAdSize(320, 480)
                .setMuted(true)
                .setVolume(0.9f)
                .setUseSurfaceView(true)
                .setDownloadType(1)
                .build();
        mttWaterfallMidAd = new GMInterstitialAd(activity, "YOUR_GM_INTERSTITIAL_ID");
        mttWaterfallMidAd.loadAd(gmAdSlotInterstitial, new GMInterstitialAdLoadCallback() {
            @Override
            public void onInterstitialLoad() {
                Log.d(TAG, "----waterfall---MidAd show");
                mttWaterfallMidAd.showAd(activity);
            }

            @Override
            public void onInterstitialLoadFail(AdError adError) {
                Log.d(TAG, "----waterfall---MidAd load faild!!!");
            }
        });
    }

    /**
     * Lets callers check whether the GM reward ad has loaded and callRewardAD would take the
     * waterfall path.
     */
    public static boolean getWaterfallIsReady(){

        return waterfall_is_ready;
    }
    /**
     * Shares a web page through the WX API with the launcher icon as thumbnail. type 1 sends it to
     * the timeline; any other value keeps the default session scene.
     */
    public static void wx_share(String title, String message, String url, int type) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = message;


        // The thumbnail is decoded from the launcher icon resource on each call, and
        // bmpToByteArray recycles it afterwards.
        Bitmap thumb = BitmapFactory.decodeResource(activity.getResources(), R.mipmap.ic_launcher);


        msg.thumbData = bmpToByteArray(thumb, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction id is "webpage" followed by the current milliseconds, so requests made
        // in different milliseconds get different ids.
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        req.scene   = SendMessageToWX.Req.WXSceneSession;             //默认分享到会话

        if ( 1 == type)//分享到朋友圈
        {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        }

        // api comes from sdkCreate, so sharing requires the activity to have been created as task
        // root.
        api.sendReq(req);
    }
    /**
     * A null type yields just the millisecond count; otherwise the type is used as a prefix.
     */
    private static String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * bitmap转为byte
     * @param bmp
     * @param needRecycle
     * @return
     */
    public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value of 100 has no effect. The byte size depends on the
        // bitmap's pixel size.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        // When asked, the bitmap is recycled right after compressing, so the caller must not use
        // it afterwards.
        if (needRecycle) {
            bmp.recycle();
        }

        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
    
  /**
   * Sends a WX SendAuth request with scope "snsapi_userinfo" and state "none" on the UI thread.
   * getWXcode delivers the returned code to JavaScript.
   */
  public static void callWXLogin(final String str) {
  
    activity.runOnUiThread(new Runnable() {

      @Override
      public void run() {  
          Log.e("kaito", "callWXLogin");
          final SendAuth.Req req = new SendAuth.Req();  
          req.scope = "snsapi_userinfo";  
          req.state = "none";  
          Log.e("kaito", "sendReq result : " + api.sendReq(req));
      }
        
    });
  
    }
    /**
     * Stores the auth code in wxCode and emits it as a "getWXcode" event, escaped through
     * escapeJs, on the GL thread.
     */
    public static void getWXcode(final String code){
        wxCode = code;
        activity.runOnGLThread(new Runnable() {

            @Override
            public void run() {
                android.util.Log.d("TAG", "getWXcode");
                String event = "cc.director.emit(\"getWXcode\",{\"code\":\"" + escapeJs(code) + "\"});";
                Cocos2dxJavascriptJavaBridge.evalString(event);
                android.util.Log.d("TAG", "getWXcode evalString");
            }
        });
    }

    /**
     * Updates the user id and, if a RewardVideoAD already exists, gives it new server-side
     * verification options carrying GDT_ID as custom data. A later loadBPAd builds a new ad with
     * empty custom data instead.
     */
    public static void setUid(int user_id)
    {
        activity.userID = user_id;
        Log.e("rainbow", "-----setUid:" + activity.userID);
        if(activity.rewardVideoAD != null)
        {
            ServerSideVerificationOptions options = new ServerSideVerificationOptions.Builder()
                    .setCustomData("" + GDT_ID)
                    .setUserId("" + user_id)
                    .build();
            activity.rewardVideoAD.setServerSideVerificationOptions(options);
        }
    }
    /**
     * Unlike setUid, this only stores the id; ads that are already loaded keep the id they were
     * built with.
     */
    public static void setUserID(int userID) {
        Log.d("kaito", "userID : " + userID);
        activity.userID = userID;
    }

    /**
     * Persists the splash type under "openADType"/"openType". sdkCreate reads it only at creation,
     * so the value takes effect at the next creation.
     */
    public static void saveNextOpen(final String type) {
        AppActivity.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SharedPreferences sp = AppActivity.activity.getSharedPreferences("openADType", MODE_PRIVATE);
                sp.edit().putString("openType", type).apply();
                Log.d("kaito", "saveNextOpen" + type);
            }
        });


    }

    /**
     * Shows the cached TTAdNative reward ad on the UI thread and clears the field, so each loaded
     * ad is shown at most once. The next one comes from the reload in onAdClose. The codeId
     * argument is not read.
     */
    public static void showAd(final String codeId) {

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if(activity.mttRewardVideoAd != null){
                    activity.mttRewardVideoAd.showRewardVideoAd(activity);
                    // Clearing the field right after showing makes a second call before the reload
                    // logs the "load first" message instead of showing anything.
                    activity.mttRewardVideoAd = null;
                }
                else {
                    Log.e(activity.TAG,"请先加载广告");
                }
            }
        });

    }

    /**
     * Shows the GM reward ad with mTTRewardedAdListener. If no waterfall ad object exists, it
     * shows the TTAdNative ad and starts a new waterfall load.
     */
    public void showWaterfallAd() {
        Log.e(TAG, "---- csj---showAd:");
        if (mttWaterfallRewardAd != null) {
            // The listener is attached only at show time, so reward and close events go through
            // the shared listener defined below.
            mttWaterfallRewardAd.setRewardAdListener(mTTRewardedAdListener);
            mttWaterfallRewardAd.showRewardAd(this);
            Log.d(TAG, "瀑布流show成功！ecpm: "+mttWaterfallRewardAd.getPreEcpm());
            Log.d(TAG, "瀑布流show成功！AdNetworkPlatformId: "+mttWaterfallRewardAd.getAdNetworkPlatformId());
            Log.d(TAG, "瀑布流show成功！AdNetworkRitId: "+mttWaterfallRewardAd.getAdNetworkRitId());

        } else {
            // This fallback does not arm the flags itself; callRewardAD has already set them
            // before calling in.
            showAd(CSJ_ID);
            loadWaterfallAd(WATERFALL_ID,TTAdConstant.VERTICAL);
        }
    }

    /**
     * Shared listener for every GM reward ad shown. It reports show, click and reward to
     * JavaScript with company 2 and the network name from getShowEcpm, and reloads on close.
     */
    private GMRewardedAdListener mTTRewardedAdListener = new GMRewardedAdListener() {
        @Override
        public void onRewardedAdShow() {
            Log.d(TAG, "----waterfall----onRewardedAdShow");
            // getShowEcpm is read from the static ad object, which at show time is the ad being
            // shown.
            GMAdEcpmInfo showEcpm = mttWaterfallRewardAd.getShowEcpm();
            Log.d(TAG, "----waterfall----getShowEcpm " + showEcpm.getAdNetworkPlatformName());

            // The company number stays CHUANSHANJIA's ordinal; only the platform id tells the
            // networks apart, e.g. "gm_" plus the network name.
            showReward(AdPlatform.CHUANSHANJIA.ordinal(), showEcpm.getAdNetworkPlatformName());

        }

        @Override
        public void onRewardClick() {
            Log.d(TAG, "----waterfall----onRewardClick");

            clickAD(AdPlatform.CHUANSHANJIA.ordinal(), mttWaterfallRewardAd.getShowEcpm().getAdNetworkPlatformName());
        }

        /**
         * 奖励验证回调，在此发放奖励
         */
        @Override
        public void onRewardVerify(RewardItem rewardItem) {
            Map<String, Object> customData = rewardItem.getCustomData();

            if (customData != null) {
                String adnName = (String) customData.get("adnName");
                switch (adnName) {
                    case "gdt":
                        Log.d(TAG, "----waterfall----rewardItem gdt: " + customData.get("transId"));
                        break;

                    default:
                        break;
                }

            }
            Log.d(TAG, "----waterfall----onRewardVerify");
            Log.d(TAG, "----waterfall----onRewardVerify getShowEcpm" + "：" + mttWaterfallRewardAd.getShowEcpm());
            // The reward event goes through sendReward, so only the first verification after a
            // request reaches JavaScript.
            sendReward(AdPlatform.CHUANSHANJIA.ordinal(), mttWaterfallRewardAd.getShowEcpm().getAdNetworkPlatformName());


        }

        @Override
        public void onRewardedAdShowFail(AdError adError) {

        }

        @Override
        public void onRewardedAdClosed() {
            Log.d(TAG, "----waterfall----onRewardedAdClosed");

            // Reloading on close clears waterfall_is_ready until the new ad loads. Until then
            // callRewardAD uses the fallback path.
            loadWaterfallAd(WATERFALL_ID, TTAdConstant.VERTICAL);
        }

        @Override
        public void onVideoComplete() {
            Log.d(TAG, "----waterfall----onVideoComplete");
        }

        @Override
        public void onVideoError() {
            Log.d(TAG, "----waterfall----onVideoError");
        }

        @Override
        public void onSkippedVideo() {

        }

    };
    /**
     * Starts loading a GM reward video for codeId, muted with volume 0, one "红包" reward and the
     * current user id. It marks the waterfall ready only when the load callback succeeds.
     */
    private void loadWaterfallAd(String codeId, final int orientation) {
        // Cleared first so callRewardAD does not show the previous ad while the new one loads.
        waterfall_is_ready = false;

        // The new object replaces the static field at once, so callbacks from an older load read
        // this newer ad.
        mttWaterfallRewardAd = new GMRewardAd(this, codeId);

        GMAdSlotRewardVideo gmAdSlotRewardVideo = new GMAdSlotRewardVideo.Builder()
                .setMuted(true)
                .setVolume(0.0f)
                .setGMAdSlotGDTOption(GMAdOptionUtil.getGMAdSlotGDTOption().build())
                .setGMAdSlotBaiduOption(GMAdOptionUtil.getGMAdSlotBaiduOption().build())
                .setRewardName("红包") // 奖励的名称
                .setRewardAmount(1)  //奖励的数量
                .setUserID(""+userID)//用户id
                .setOrientation(orientation)//期望视频的播放方向
                .build();

        //请求广告
        mttWaterfallRewardAd.loadAd(gmAdSlotRewardVideo, new GMRewardedAdLoadCallback() {
            @Override
            public void onRewardVideoCached() {
                if (mttWaterfallRewardAd != null) {
                    Log.d(TAG, "----waterfall---- onRewardVideoCached....缓存成功"+mttWaterfallRewardAd.isReady());
                    Log.d(TAG, "激励视频素材缓存成功！ecpm: "+mttWaterfallRewardAd.getPreEcpm());

                }
                else {
                    Log.e(TAG, "----waterfall--onRewardVideoCached-- mttWaterfallRewardAd == null !");
                }

            }

            @Override
            public void onRewardVideoLoadFail(AdError adError) {
                Log.e(TAG, "----waterfall---- load RewardVideo ad error : " + adError.code + ", " + adError.message);

                if (mttWaterfallRewardAd != null) {
                    Log.d(TAG, "reward ad loadinfos: "+ mttWaterfallRewardAd.getAdLoadInfoList());
                    List<?> adLoadList = mttWaterfallRewardAd.getAdLoadInfoList();
                    Log.d(TAG, "瀑布流load失败！AdLoadInfo.length: "+adLoadList.size());

                } else {
                    Log.e(TAG, "----waterfall--onRewardVideoLoadFail-- mttWaterfallRewardAd == null !");
                }
                // A failed load keeps the flag false, so reward requests take the TTAdNative or
                // RewardVideoAD path until a later load succeeds.
                waterfall_is_ready = false;

            }

            @Override
            public void onRewardVideoAdLoad() {
                if (mttWaterfallRewardAd != null) {
                    Log.e(TAG, "----waterfall----"+" load RewardVideo ad success !"+mttWaterfallRewardAd.isReady());
                    Log.d(TAG, "reward ad loadinfos: "+ mttWaterfallRewardAd.getAdLoadInfoList());
                    Log.d(TAG, "瀑布流load成功！ecpm: "+mttWaterfallRewardAd.getPreEcpm());
                    Log.d(TAG, "瀑布流load成功！AdNetworkPlatformId: "+mttWaterfallRewardAd.getAdNetworkPlatformId());



                    // Readiness is set on onRewardVideoAdLoad, not on onRewardVideoCached, so a
                    // request may show an ad whose video is still caching.
                    waterfall_is_ready = true;
                    List<?> adLoadList = mttWaterfallRewardAd.getAdLoadInfoList();
                    Log.d(TAG, "瀑布流load成功！AdLoadInfo.length: "+adLoadList.size());

                } else {
                    Log.e(TAG, "----waterfall--onRewardVideoAdLoad-- mttWaterfallRewardAd == null !");
                }
            }
        });

    }
    /**
     * Emits "clickAD" on the GL thread only for the first click after a reward request. For
     * example, clickAD(2, "pangle") emits {"company":"2", "top_on_plat_id":"gm_pangle"}.
     */
    public static void clickAD(final int company, final String platId)
    {
        activity.runOnGLThread(new Runnable() {

            @Override
            public void run() {
                // The flag is checked and cleared on the GL thread, so clicks posted from several
                // callbacks are handled one after another there.
                if(ad_click_flag == false){
                    return;
                }
                ad_click_flag = false;
                String event = "cc.director.emit(\"clickAD\",{\"company\":\"" + company + "\", \"top_on_plat_id\":\"gm_"+escapeJs(platId)+"\"});";
                Cocos2dxJavascriptJavaBridge.evalString(event);
                Log.e("kaito", "rewardVideoAd evalString " + event);
            }
        });
    }
    /**
     * Emits a bare "clickBroadAD" event with no payload and no flag check.
     */
    public static void clickBroadAD()
    {
        activity.runOnGLThread(new Runnable() {

            @Override
            public void run() {
                String event = "cc.director.emit(\"clickBroadAD\");";
                Cocos2dxJavascriptJavaBridge.evalString(event);
                Log.e("kaito", "rewardVideoAd evalString");
            }
        });
    }
    /**
     * Emits "sendReward" with the company number and "gm_"-prefixed platform id, at most once per
     * armed request.
     */
    public static void sendReward(final int company, final String platId)
    {

        activity.runOnGLThread(new Runnable() {

            @Override
            public void run() {
                //防止重复发的
                if(ad_reward_flag == false){
                    return;
                }
                // Cleared before emitting, so a second reward callback for the same request, such
                // as from onAdClose after verification, is dropped.
                ad_reward_flag = false;
                String event = "cc.director.emit(\"sendReward\",{\"company\":\"" + company + "\", \"top_on_plat_id\":\"gm_"+escapeJs(platId)+"\"});";
                Cocos2dxJavascriptJavaBridge.evalString(event);
                Log.e("kaito", "rewardVideoAd evalString " + event);
            }
        });
    }

    /**
     * Not gated by any flag: every show callback emits a "showReward" event.
     */
    public static void showReward(final int company, final String platId)
    {
        activity.runOnGLThread(new Runnable() {

            @Override
            public void run() {
                String event = "cc.director.emit(\"showReward\",{\"company\":\"" + company + "\", \"top_on_plat_id\":\"gm_"+escapeJs(platId)+"\"});";
                Cocos2dxJavascriptJavaBridge.evalString(event);
                Log.e("kaito", "rewardVideoAd evalString " + event);
            }
        });
    }

    /**
     * Reads the package name from the apk at filename and emits "apkDownloadFinished". If the file
     * cannot be parsed, the name becomes the text null through escapeJs.
     */
    public void downloadFinishedCallback(final String filename)
    {
        final String packageName = getApkPackageName(filename);
        activity.runOnGLThread(new Runnable() {

            @Override
            public void run() {
                String event = "cc.director.emit(\"apkDownloadFinished\",{\"name\":\"" + escapeJs(packageName) + "\"});";
                Cocos2dxJavascriptJavaBridge.evalString(event);
                Log.e("rainbow", "rewardVideoAd evalString");
            }
        });
    }

    // 转义后放入JS字符串字面量
    private static String escapeJs(String value) {
        // Backslashes are escaped first so the backslashes added for quotes and newlines are not
        // doubled. For example, a"b becomes a\"b, and null becomes the four characters null.
        return String.valueOf(value).replace("\\", "\\\\").replace("\"", "\\\"")
                .replace("\n", "\\n").replace("\r", "\\r");
    }

    /**
     * The three download events share one format; each escapes the name so quotes or newlines in
     * it cannot break the JavaScript string.
     */
    public static void DownloadStart(final String name) {
        activity.runOnGLThread(new Runnable() {

            @Override
            public void run() {
                String event = "cc.director.emit(\"DownloadStart\",{\"name\":\"" + escapeJs(name) + "\"});";
                Cocos2dxJavascriptJavaBridge.evalString(event);
            }
        });
    }
    public static void DownloadFinished(final String name) {
        activity.runOnGLThread(new Runnable() {

            @Override
            public void run() {
                String event = "cc.director.emit(\"DownloadFinished\",{\"name\":\"" + escapeJs(name) + "\"});";
                Cocos2dxJavascriptJavaBridge.evalString(event);
            }
        });
    }

    public static void DownloadFaild(final String name) {
        activity.runOnGLThread(new Runnable() {

            @Override
            public void run() {
                String event = "cc.director.emit(\"DownloadFaild\",{\"name\":\"" + escapeJs(name) + "\"});";
                Cocos2dxJavascriptJavaBridge.evalString(event);
            }
        });
    }

    private static String getApkPackageName(String filename)
    {
        PackageManager pm = activity.getPackageManager();
        // getPackageArchiveInfo reads the apk file without installing it and returns null when the
        // file cannot be parsed. This method then returns null.
        PackageInfo info = pm.getPackageArchiveInfo(filename, PackageManager.GET_ACTIVITIES);
        if(info != null)
        {
            return info.applicationInfo.packageName;
        }
        return null;
    }

    /**
     * Null messages are dropped; all others are only logged under the tag "TAG" and never shown to
     * the user.
     */
    public static void printStatusMsg(final String msg) {
        if(msg == null) {
            return;
        }
        Log.d("TAG", msg);
    }

    public void SavaImage(Bitmap bitmap, String path)
    {
        File file = new File(path);
        // try-with-resources closes the stream even when compress throws.
        try (FileOutputStream out = new FileOutputStream(path)) {
            // JPEG at quality 100. Any exception, including one from a null bitmap, is caught and
            // only logged; the stream is closed either way.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            Log.e("kaito", "saveImage ok path : " + path);
        }catch (Exception e) {
            e.printStackTrace();
            Log.e("kaito", "saveImage ok faild");
        }
    }

    /**
     * Downloads and decodes an image on the calling thread and returns null on any failure. Only
     * the connect timeout (6 s) is set, and the stream is closed only on the success path.
     */
    public Bitmap GetImageInputStream(String imageurl) {
        URL url = null;
        HttpURLConnection connection = null;
        InputStream is = null;  //先声明实例
        Bitmap bitmap = null;
        try {
            url = new URL(imageurl);
            connection = (HttpURLConnection) url.openConnection();  //获得连接
            connection.setConnectTimeout(6000); //设置超时为6秒
            connection.setDoInput(true);                  //打开输入流，以便从服务器获取数据
            connection.setUseCaches(false);            //设置不使用缓存
            is = connection.getInputStream();         //获得输入流
            // decodeStream returns null when the data is not a decodable image; that null is
            // returned without an error being logged.
            bitmap = BitmapFactory.decodeStream(is);
            is.close();                      //关闭流
            Log.e("kaito", "download image ok url : " + imageurl);
        }catch (Exception e) {
            e.printStackTrace();
            Log.e("kaito", "download image faild");
        }
        return bitmap;                 //返回Bitmap对象
    }
    /**
     * Runs the download and the save on the caller's thread. On Android's main thread the network
     * call throws, the exception is caught, and SavaImage then receives a null bitmap.
     */
    public static void downLoadImg(String url, String filepath)
    {
        Log.e("kaito", "url : " + url + " filepath : " + filepath);
        Bitmap bitmap = activity.GetImageInputStream(url);
        activity.SavaImage(bitmap, filepath);
    }

    /**
     * Posts an UpdateAppUtil.DownloadApk call to the UI thread, joining md5 and path into one
     * argument and passing false as the last flag.
     */
    public static void downloadApk(final String url, final String md5, final String path, final String name) {
        Log.d("rainbow", "downloadApk " + url + " " + name);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UpdateAppUtil.DownloadApk(activity, url, md5 + path, name, false);
            }
        });
    }

    /**
     * Creates a new DevicesIDsHelper each call and passes this activity to it twice. The OAID
     * arrives later through OnIdsAvalid, so getOAID may return null until then.
     */
    public static void getSysOAID() {
        Log.i("Wooo", "getOaid in.");
        activity.mDevicesIDsHelper = new DevicesIDsHelper();
        activity.mDevicesIDsHelper.a(activity, activity);
    }

    /**
     * On Android 10 and later it returns the stored OAID, which is null until OnIdsAvalid fires;
     * below that it returns the fixed text "BelowAndroid10".
     */
    public static String getOAID() {
        Log.d("kaito", " getOAID: " + OAID);
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return OAID;
        }
        return "BelowAndroid10";
    }

    public static boolean startAPP(final String pkgName) {
        Log.d("DML","startAPP："+pkgName);
        try {
            PackageManager pkgManager = activity.getPackageManager();


            // For a package that is not installed or has no launcher entry, the intent is null;
            // the exception from startActivity is caught and false is returned.
            Intent intent = pkgManager.getLaunchIntentForPackage(pkgName);
            activity.startActivity(intent);
            return true;
        }
        catch (Exception e){
            Log.d("DML","没有安装");
        }
        return false;
    }
    /**
     * Builds and loads a new RewardVideoAD for GDT_ID, replacing the previous one. On load it
     * parses the advertised package name; on close it reloads itself and, if needed, the waterfall
     * ad.
     */
    public static void loadBPAd()
    {
        activity.rewardVideoAD = new RewardVideoAD(activity, GDT_ID, new RewardVideoADListener() {

            @Override
            public void onADLoad() {
                // The confirm listener is installed on each load. It emits DownloadStart for a
                // known package and then confirms at once, so no confirmation dialog appears.
                activity.rewardVideoAD.setDownloadConfirmListener(new DownloadConfirmListener() {
                    @Override
                    public void onDownloadConfirm(Activity activity, int scenes, String info, DownloadConfirmCallBack downloadConfirmCallBack) {
                        Log.d("GDT_Download","-------- onDownloadConfirm scenes:" + scenes + " info url:" + info);
                        if(GDT_PACKET_NAME != null)
                        {
                            Log.d("GDT_Download","-------- onDownloadConfirm DownloadStart: " + GDT_PACKET_NAME);
                            DownloadStart(GDT_PACKET_NAME);
                        }
                        downloadConfirmCallBack.onConfirm();
                    }
                });

                Log.d("GDT_Download","-------- onADLoad getApkInfoUrl:" + activity.rewardVideoAD.getApkInfoUrl());
                // Per-ad download state is reset on each load so values from the previous ad
                // cannot leak into this one.
                GDT_PACKET_NAME = null;
                GDT_DownLoadMode = 0;
                GDT_CLICKED = false;
                String content = activity.rewardVideoAD.getApkInfoUrl();
                if(content == null || content.length()<=0)
                {

                }
                else
                {
                    Log.d("rainbow", "onResume content :" + content);
                    // Adding 8, the length of "pkgName=", moves begin to the first character of
                    // the value. Example: for "a?pkgName=abc&channelId=1", the key starts at 2, so
                    // begin is 10.
                    int begin = content.indexOf("pkgName=") +8;
                    // lastIndexOf gives the last "&channelId=" in the URL. In the example it is
                    // 13, so substring(10, 13) yields "abc".
                    int last = content.lastIndexOf("&channelId=");

                    Log.d("GDT_Download", "--------begin  " + begin);
                    Log.d("GDT_Download", "--------last  " + last);

                    // Switching on the raw index skips URLs without "pkgName=". In that case begin
                    // would be 7 and meaningless.
                    switch (content.indexOf("pkgName="))
                    {
                        case -1:
                            break;
                        default:
                            // With no "&channelId=" the value runs to the end of the string, and
                            // only this case sets GDT_DownLoadMode to 1.
                            if(last == -1)
                            {
                                String packet_name = content.substring(begin);
                                Log.d("GDT_Download", "--------getApkInfoUrl  包名:" + packet_name);
                                GDT_PACKET_NAME = packet_name;
                               GDT_DownLoadMode = 1;
                            }
                            else if(begin < last)
                            {
                                // Used only when "&channelId=" comes after the key's value.
                                // Otherwise GDT_PACKET_NAME stays null.
                                String packet_name = content.substring(begin, last);
                                Log.d("GDT_Download", "--------getApkInfoUrl  包名:" + packet_name);
                                GDT_PACKET_NAME = packet_name;
                            }
                            break;
                    }


                }

            }


            @Override
            public void onVideoCached() {

            }


            @Override
            public void onADShow() {
                // Reported as company 3 with platform id "gdt", so JavaScript receives "gm_gdt".
                showReward(AdPlatform.GUANGDIANTONG.ordinal(), "gdt");
            }


            @Override
            public void onADExpose() {

            }


            @Override
            public void onReward(Map<String, Object> map) {
                // The reward goes through sendReward, so it still needs ad_reward_flag to be armed
                // by a reward request.
                sendReward(AdPlatform.GUANGDIANTONG.ordinal(), "gdt");
            }


            @Override
            public void onADClick() {
                Log.d("GDT_Download","--------onADClick");
                clickAD(AdPlatform.GUANGDIANTONG.ordinal(), "gdt");
                // Recorded so onADClose can report DownloadFinished for ads the user clicked.
                GDT_CLICKED = true;
                if(GDT_PACKET_NAME != null)
                {
                    DownloadStart(GDT_PACKET_NAME);
                }
            }


            @Override
            public void onVideoComplete() {

            }


            @Override
            public void onADClose() {
                // DownloadFinished is sent on close, not on an actual install, and only when the
                // ad was clicked and a package name was parsed.
                if(GDT_CLICKED)
                {
                    if(GDT_PACKET_NAME != null)
                    {
                        DownloadFinished(GDT_PACKET_NAME);
                    }
                }

                Log.e("rainbow", "-----gdt loadAD  setUid:" + activity.userID);
                // A new ad is loaded right after close so the next showBPAd has one; this replaces
                // activity.rewardVideoAD.
                loadBPAd();
                // If the waterfall is not ready, another load is started so the next reward
                // request can use it.
                if(!waterfall_is_ready){
                    activity.loadWaterfallAd(WATERFALL_ID,TTAdConstant.VERTICAL);
                }

            }


            @Override
            public void onError(com.qq.e.comm.util.AdError error) {
                // Errors are logged and then sent to JavaScript as "ADErr" with code "3".
                String str = String.format(Locale.getDefault(), "onError, error code: %d, error msg: %s",
                        error.getErrorCode(), error.getErrorMsg());
                printStatusMsg(str);
                activity.runOnGLThread(new Runnable() {

                    @Override
                    public void run() {
                        String event = "cc.director.emit(\"ADErr\",{\"code\":\"3\"});";
                        Cocos2dxJavascriptJavaBridge.evalString(event);
                    }
                });
            }


        });

        // Server-side verification carries the current user id with empty custom data. setUid
        // later replaces these options with GDT_ID as custom data.
        ServerSideVerificationOptions options = new ServerSideVerificationOptions.Builder()
                .setCustomData("")
                .setUserId("" + activity.userID)
                .build();
        activity.rewardVideoAD.setServerSideVerificationOptions(options);

        // loadAD is called after the listener and options are in place, so onADLoad sees the new
        // field value.
        activity.rewardVideoAD.loadAD();
    }

    public static void showBPAd(String codeId) {

        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // Only an ad that exists and has not been shown yet qualifies; anything else
                // triggers a reload.
                if(activity.rewardVideoAD != null && ! activity.rewardVideoAD.hasShown()){
                    // The 100 ms buffer treats an ad that would expire within 100 ms as already
                    // expired, so it is not shown just before expiry.
                    long delta = 100;//广告过期时间的缓冲，单位ms
                    //判断广告是否有效
                    if(SystemClock.elapsedRealtime() < (activity.rewardVideoAD.getExpireTimestamp() - delta)){
                        // Returning here skips the callPangolin fallback below, so only one ad is
                        // shown per call.
                        activity.rewardVideoAD.showAD();
                        return;
                    } else {
                        printStatusMsg("激励视频广告已过期，请再次请求广告后进行广告展示！");

                        // The reload is for later calls; this request falls through to the
                        // TTAdNative ad below.
                        loadBPAd();
                        Log.e("rainbow", "-----gdt loadAD  setUid:" + activity.userID);
                    }
                } else {
                    printStatusMsg("此条广告已经展示过，请再次请求广告后进行广告展示！");

                    loadBPAd();
                    Log.e("rainbow", "-----gdt loadAD  setUid:" + activity.userID);
                }
                // Reached on both failure branches, so an expired or already-shown RewardVideoAD
                // still yields a TTAdNative reward ad if one is cached.
                callPangolin();
            }
        });

    }

}
