/*
 * Receives the WeChat SDK's payment callback intent: onCreate passes the intent to IWXAPI, which
 * calls onResp with the result. Success opens PaySucceedActivity, and any other code shows a
 * toast; either way this screen finishes.
 */
package com.solmefen.yiddcustomer.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.solmefen.yiddcustomer.activity.product.PaySucceedActivity;
import com.solmefen.yiddcustomer.utils.ToastUtil;

/**
 * 微信支付结果页：微信支付完成后打开此页面，带回支付结果
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IWXAPI api = WXAPIFactory.createWXAPI(this, null);
        // When the SDK does not handle the intent, onResp never runs, so the screen finishes here
        // instead.
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.errCode == 0) {
            // 支付成功
            startActivity(new Intent(this, PaySucceedActivity.class));
        } else {
            ToastUtil.showToast("支付未完成，可在“我的订单”中继续支付");
        }
        finish();
    }
}
