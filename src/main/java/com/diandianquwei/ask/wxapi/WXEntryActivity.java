/*
 * Receives WeChat's replies. onCreate passes its launch intent to MyApplication.wxApi, which calls
 * back onReq or onResp on this object. The activity sets no content and finishes right away.
 */
package com.diandianquwei.ask.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.diandianquwei.ask.MyApplication;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.cocos2dx.javascript.AppActivity;

/**
 * WeChat answers here: the intent goes to the SDK, a successful login code to AppActivity.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // wxApi is assigned in MyApplication.onCreate, so it is null if that has not run.
        MyApplication.wxApi.handleIntent(getIntent(), this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        Log.d("kaito", "WXEntryActivity onResp errCode: " + resp.errCode);
        // Only a successful SendAuth response forwards its code. Cancelled or denied logins and
        // share results are logged and dropped.
        if (resp.errCode == BaseResp.ErrCode.ERR_OK && resp instanceof SendAuth.Resp) {
            AppActivity.getWXcode(((SendAuth.Resp) resp).code);
        }
    }
}
