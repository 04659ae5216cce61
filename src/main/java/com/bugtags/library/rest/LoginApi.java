/*
 * Sends a POST login request with email and password, plus a captcha and its token when a code is
 * given. The same class, path and key "0" used to build the request are used to read the cached
 * reply back from ApiCache and to remove it on logout.
 */
package com.bugtags.library.rest;

import android.text.TextUtils;

import com.bugtags.library.network.ApiCache;
import com.bugtags.library.network.CachedHttp;
import com.bugtags.library.network.ParamRequest;
import com.bugtags.library.network.RequestConfig;
import com.bugtags.library.utils.JsonObject2;
import com.android.volley.Request;
import com.android.volley.Response;

public class LoginApi extends RestApi {

    public static ParamRequest login(final String email, final String password, final String code,
                                     final String token, Response.Listener listener, Response.ErrorListener errorListener) {

        RequestConfig requestConfig = ApiCache.createConfig(LoginApi.class, "/passport/login", "0");
        ParamRequest request = new ParamRequest(requestConfig, listener, errorListener);
        request.addParam("email", email);
        request.addParam("password", password);

        // The captcha token is sent only together with a non-empty captcha code.
        if (!TextUtils.isEmpty(code)) {
            request.addParam("captcha", code);
            request.addParam("_t", token);
        }
        CachedHttp.addRequest(request);
        return request;
    }

    public static JsonObject2 getLoginInfo() {
        return (JsonObject2) ApiCache.getCached(LoginApi.class, "/passport/login", "0");
    }

    public static void logout() {
        ApiCache.removeCached(LoginApi.class, "/passport/login", "0");
    }


    @Override
    public void configure(RequestConfig.Builder builder, String path, String method) {
        if (path.equals("/passport/login")) {
            builder.setPath("/passport/login");
            builder.setMethod(Request.Method.POST);
        }
    }

}
