/**
 * Stand-in for the WeChat open SDK (com.tencent.mm.sdk, a billing service): the app's handle
 * to WeChat.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {

    /**
     * 向 WeChat 注册应用的 appId
     */
    boolean registerApp(String appId);

    /**
     * 发送请求到 WeChat，WeChat 接收了请求时返回 true
     */
    boolean sendReq(BaseReq req);

    /**
     * WeChat 打开应用的 wxapi 页面时带来的应答交给 handler；Intent 里没有应答时返回 false
     */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
