/*
 * Robolectric tests of the WeChat share and login paths. Each test installs WeChat through Play
 * and launches the activity. It then takes the intent the app started from Robolectric's shadow
 * application and rebuilds the SDK request from that intent's extras. Login tests build a response
 * that echoes the request's state, pass it to Play.answer, call Play.run, and then read the
 * getWXcode script events recorded by Bridge.
 */
package org.cocos2dx.javascript;

import static org.cocos2dx.javascript.Bridge.events;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;

import com.diandianquwei.ask.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class WeChatTest {

    /**
     * Runs before each test, so every test starts with WeChat installed and a freshly launched
     * activity.
     */
    @Before
    public void launch() throws Exception {
        Play.installWeChat();
        Play.launch();
    }

    /**
     * Robolectric removes the intent it returns from its queue, and returns null once the queue is
     * empty. Each call therefore consumes one started activity, and the order of calls matters.
     */
    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Fails unless the started intent targets Play.WECHAT. Its extras are what the SDK request
     * constructors below parse back into a request.
     */
    private static Bundle sentToWeChat() {
        Intent intent = nextStarted();
        assertEquals(Play.WECHAT, intent.getComponent().getPackageName());
        return intent.getExtras();
    }

    /**
     * Starts a login with an empty argument and checks the scope and the fixed state "none". It
     * returns the request so the caller can copy its state into the response.
     */
    private static SendAuth.Req login() {
        AppActivity.callWXLogin("");
        SendAuth.Req auth = new SendAuth.Req(sentToWeChat());
        assertEquals("snsapi_userinfo", auth.scope);
        assertEquals("none", auth.state);
        return auth;
    }

    @Test
    public void shareSendsTheWebPageToTheTimelineForTypeOneAndToTheChatOtherwise() {
        AppActivity.wx_share("Title", "Message", "https://example.com/page", 1);
        SendMessageToWX.Req timeline = new SendMessageToWX.Req(sentToWeChat());
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, timeline.scene);
        assertEquals("Title", timeline.message.title);
        assertEquals("Message", timeline.message.description);
        assertEquals("https://example.com/page", ((WXWebpageObject) timeline.message.mediaObject).webpageUrl);
        // The thumbnail must be non-empty and smaller than 65536 bytes (64 * 1024), the upper
        // bound being exclusive.
        assertTrue(timeline.message.thumbData.length > 0 && timeline.message.thumbData.length < 64 * 1024);

        // Any type other than 1 is expected to go to the chat session; 0 is used here.
        AppActivity.wx_share("Title", "Message", "https://example.com/page", 0);
        assertEquals(SendMessageToWX.Req.WXSceneSession, new SendMessageToWX.Req(sentToWeChat()).scene);
    }

    @Test
    public void loginCodeFromWeChatReachesTheScript() throws Exception {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = "c0de";
        resp.state = login().state;
        Play.answer(resp);
        Play.run();
        // The expected event is the exact script string, with the code quoted as JSON. A second
        // getWXcode event would break the singleton-list match.
        assertEquals(Collections.singletonList("cc.director.emit(\"getWXcode\",{\"code\":\"c0de\"});"), events("getWXcode"));
    }

    @Test
    public void cancelledLoginEmitsNothingAndTheEntryActivityFinishes() throws Exception {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        resp.state = login().state;
        Play.answer(resp);
        // This intent is the one started after the answer, because login() already consumed the
        // request sent to WeChat. The entry activity is built from it and set up before Play.run.
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, nextStarted()).setup().get();
        Play.run();
        // A cancelled login must finish the entry activity and emit no code.
        assertTrue(entry.isFinishing());
        assertEquals(0, events("getWXcode").size());
    }
}
