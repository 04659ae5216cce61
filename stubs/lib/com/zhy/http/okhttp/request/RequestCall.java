/**
 * Stand-in for hongyangAndroid's okhttputils (com.zhy.http.okhttp): one built request, sent
 * synchronously (execute()) or on OkHttp's worker threads with the result delivered to a
 * Callback on the Android main thread (execute(Callback)).
 */
package com.zhy.http.okhttp.request;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class RequestCall {
    private final Request request;

    public RequestCall(Request request) {
        this.request = request;
    }

    /**
     * 同步请求，在调用线程上执行，响应交给调用者处理（包括非 2xx）
     */
    public Response execute() throws IOException {
        return OkHttpUtils.getInstance().getOkHttpClient().newCall(request).execute();
    }

    /**
     * 异步请求：onBefore 在调用线程；parseNetworkResponse 在工作线程；
     * onResponse / onError 然后 onAfter 在主线程
     */
    public <T> void execute(final Callback<T> callback) {
        final Handler delivery = new Handler(Looper.getMainLooper());
        // A null callback fails here with a NullPointerException in this stub, whereas okhttputils
        // accepts a null callback and falls back to a default one.
        callback.onBefore(request);
        Call call = OkHttpUtils.getInstance().getOkHttpClient().newCall(request);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverError(delivery, callback, call, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (call.isCanceled()) {
                        deliverError(delivery, callback, call, new IOException("Canceled"));
                        return;
                    }
                    if (!response.isSuccessful()) {
                        deliverError(delivery, callback, call,
                                new IOException("request failed, response's code is : " + response.code()));
                        return;
                    }
                    final T data = callback.parseNetworkResponse(response);
                    delivery.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(data);
                            callback.onAfter();
                        }
                    });
                } catch (Exception e) {
                    deliverError(delivery, callback, call, e);
                } finally {
                    response.close();
                }
            }
        });
    }

    private static <T> void deliverError(Handler delivery, final Callback<T> callback, final Call call,
                                         final Exception e) {
        delivery.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(call, e);
                callback.onAfter();
            }
        });
    }
}
