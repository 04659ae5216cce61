/*
 * Volley request whose method and URL come from a RequestConfig. It sends the headers and form
 * params held in its own maps and hands the response body, parsed as JsonObject2, to the listener.
 * parseNetworkResponse decodes the body and picks its cache entry from the config's cache policy,
 * then Volley calls deliverResponse with that parsed object. Headers can also be set through the
 * RequestConfig.HeaderSetter interface.
 */
package com.bugtags.library.network;

import com.bugtags.library.utils.JsonObject2;
import com.bugtags.library.utils.Logger;
import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class ParamRequest extends Request implements RequestConfig.HeaderSetter{
    private Response.Listener listener;
    private HashMap headers = new HashMap();
    private HashMap params  = new HashMap();
    private RequestConfig requestConfig;

    public ParamRequest(RequestConfig requestConfig, Response.Listener listener, Response.ErrorListener errorListener){
        // The method and URL are read here, so requestConfig must not be null when the request is
        // built.
        super(requestConfig.getMethod(), requestConfig.getUrl(), errorListener);
        this.listener = listener;
        this.requestConfig = requestConfig;
    }
    @Override
    protected Response parseNetworkResponse(NetworkResponse response) {
        Response result;

        try {
            // The charset is taken from the Content-Type header, with utf-8 as the fallback. An
            // unknown charset name throws UnsupportedEncodingException, which is turned into a
            // ParseError below.
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "utf-8"));
            Logger.log("response: ", json);
            // an active cache policy caches through ApiCache instead of the HTTP cache headers
            if (requestConfig != null && requestConfig.getCachePolicy().getMode() == CachePolicy.Mode.ACTIVE) {
                result = Response.success(JsonObject2.parse(json), ApiCache.createCacheEntry(requestConfig, response));
            } else {
                result = Response.success(JsonObject2.parse(json), HttpHeaderParser.parseCacheHeaders(response));
            }
        } catch (UnsupportedEncodingException e) {
            result = Response.error(new ParseError(e));
        }

        return result;
    }

    @Override
    public String getUrl() {
        // A custom URL overrides the constructor URL wherever Volley reads getUrl, such as when it
        // sends the request.
        return requestConfig != null && requestConfig.getCustomUrl() != null ? requestConfig.getCustomUrl() : super.getUrl();
    }

    protected void deliverResponse(JsonObject2 json) {
        listener.onResponse(json);
    }

    @Override
    protected void deliverResponse(Object o) {
        // parseNetworkResponse only yields JsonObject2 results on success, so this cast holds for
        // each delivered response.
        deliverResponse((JsonObject2) o);
    }

    public void addParam(final String key, final String value) {
        params.put(key, value);
    }

    public HashMap getParamMap() {
        return params;
    }

    @Override
    public Map getHeaders() throws AuthFailureError {
        Logger.log("headers: ", headers);
        return headers;
    }

    @Override
    public void addHeader(String key, String value) {
        // A null value removes the header instead of storing null, so callers can clear a header
        // through HeaderSetter.
        if (value == null) {
            headers.remove(key);
        } else {
            headers.put(key, value);
        }
    }

    @Override
    public Map getParams() throws AuthFailureError {
        // Volley form-encodes this map into the request body for POST and PUT requests.
        return getParamMap();
    }
}
