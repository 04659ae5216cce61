/**
 * Stand-in for the WeChat open SDK (com.tencent.mm.sdk, a billing service): the app's receiver of
 * WeChat's answers (its wxapi entry activity).
 */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {

    /**
     * WeChat 对应用请求的应答
     */
    void onResp(BaseResp resp);
}
