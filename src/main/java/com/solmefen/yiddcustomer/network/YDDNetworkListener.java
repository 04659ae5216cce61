/*
 * Callback for a network call: onSuccess delivers the server's result, onFailure delivers only the
 * network error text, and onFinished is also part of the contract.
 */
package com.solmefen.yiddcustomer.network;

import com.solmefen.yiddcustomer.models.RemoteReturnData;

public interface YDDNetworkListener<T> {
    /**
     * 请求成功后的回调函数,未必代表数据实际执行成功,还要判断数据自身返回的业务结果
     *
     * @param returnData
     */
    void onSuccess(RemoteReturnData<T> returnData);

    /**
     * 请求失败(仅指网络请求失败)的回调函数,数据实际返回值需要在onSuccess方法中实现
     */
    void onFailure(String error);

    void onFinished();
}
