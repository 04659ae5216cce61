/*
 * Base class for REST APIs used with ApiCache. createRequest gives each RequestConfig a cache key
 * built from the runtime class's simple name, the path and the method. It then calls the
 * subclass's configure to set the rest of the config. Cached entries are decoded as utf-8 JSON
 * into JsonObject2.
 */
package com.bugtags.library.rest;

import com.bugtags.library.network.ApiCache;
import com.bugtags.library.network.RequestConfig;
import com.bugtags.library.utils.JsonObject2;
import com.android.volley.Cache;

import java.io.UnsupportedEncodingException;

public abstract class RestApi implements ApiCache.Api {

    @Override
    public RequestConfig createRequest(String path, String method) {

        RequestConfig.Builder builder = new RequestConfig.Builder();
        builder.setCacheKey(ApiCache.buildKey(getClass().getSimpleName(), path, method));
        configure(builder, path, method);
        return builder.build();

    }

    @Override
    public Object parseResponse(Cache.Entry response) {
        return parseJson(response);
    }

    public abstract void configure(RequestConfig.Builder builder, String path, String method);

    public JsonObject2 parseJson(Cache.Entry response) {
        // Starting from an empty object means a null entry or a decoding failure returns an empty
        // result rather than null.
        JsonObject2 json = JsonObject2.create();
        if (response != null) {
            try {
                json = JsonObject2.parse(new String(
                        response.data, "utf-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        return json;
    }
}
