/*
 * OkHttp interceptor that switches caching by connectivity. While offline, requests are rewritten
 * to be answered from the cache only; while online, responses get their headers rewritten to allow
 * reuse for one minute. Connectivity is checked separately before and after the call.
 */
package com.solmefen.yiddcustomer.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.solmefen.yiddcustomer.base.CustomerApplication;

import java.io.IOException;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 缓存控制拦截器: 无网络时只读缓存, 有网络时响应可缓存一分钟
 */
public class CacheControlInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // With FORCE_CACHE and no stored response, OkHttp answers with a 504 instead of going to
        // the network.
        if (!isNetworkAvailable()) {
            request = request.newBuilder().cacheControl(CacheControl.FORCE_CACHE).build();
        }
        Response response = chain.proceed(request);
        if (isNetworkAvailable()) {
            return response.newBuilder()
                    .removeHeader("Pragma")
                    .header("Cache-Control", "public, max-age=60")
                    .build();
        }
        return response;
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) CustomerApplication.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service counts as offline.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
