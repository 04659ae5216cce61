/**
 * Stand-in for hongyangAndroid's okhttputils (com.zhy.http.okhttp): the callback of an
 * asynchronous request. parseNetworkResponse runs on the worker thread, the others on the
 * main thread (onBefore on the calling thread).
 */
package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public abstract class Callback<T> {

    /**
     * 请求发出之前（调用线程）
     */
    public void onBefore(Request request) {
    }

    /**
     * onResponse 或 onError 之后（主线程）
     */
    public void onAfter() {
    }

    /**
     * 工作线程上把响应转成结果
     */
    public abstract T parseNetworkResponse(Response response) throws Exception;

    /**
     * 网络失败、非 2xx、解析出错或被取消
     */
    public abstract void onError(Call call, Exception e);

    public abstract void onResponse(T response);
}
