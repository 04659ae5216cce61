package com.solmefen.yiddcustomer.network;

import com.google.gson.Gson;
import com.solmefen.yiddcustomer.models.RemoteReturnData;

import java.lang.reflect.Type;

/**
 * YDDNetWork 请求结果的回调: 由调用方给出结果类型和解析用的 Gson
 */
public interface YDDNetWorkDelegate {

    Type getResultType();

    Gson getGson();

    /**
     * 请求完成
     *
     * @param result 解析后的结果, 失败时为 null
     * @param error  失败原因, 成功时为 null
     */
    void onComplated(RemoteReturnData result, Throwable error);
}
