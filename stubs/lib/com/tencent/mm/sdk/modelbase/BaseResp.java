/**
 * Stand-in for the WeChat open SDK (com.tencent.mm.sdk, a billing service): WeChat's answer to a
 * request, handed back to the app through IWXAPI.handleIntent.
 */
package com.tencent.mm.sdk.modelbase;

public class BaseResp {

    /**
     * 0：成功（支付完成）；其他：未完成
     */
    public int errCode;
}
