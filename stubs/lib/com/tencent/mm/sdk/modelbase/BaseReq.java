/**
 * Stand-in for the WeChat open SDK (com.tencent.mm.sdk, a billing service): the base of a
 * request sent to WeChat.
 */
package com.tencent.mm.sdk.modelbase;

/**
 * Only checkArgs here; WeChat's BaseReq also has getType and transaction.
 */
public abstract class BaseReq {

    /**
     * 请求的字段是否齐全，不齐全的请求 WeChat 不会接收
     */
    public abstract boolean checkArgs();
}
