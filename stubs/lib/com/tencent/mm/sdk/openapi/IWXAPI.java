/**
 * Stand-in for the WeChat open SDK (com.tencent.mm.sdk, a billing service): the app's handle
 * to WeChat.
 */
package com.tencent.mm.sdk.openapi;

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
}
