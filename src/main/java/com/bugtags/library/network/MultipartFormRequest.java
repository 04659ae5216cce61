/*
 * Sends a multipart/form-data body of text fields and files through Volley and parses the reply
 * into a JsonObject2. Parts are collected in a builder by addField and addFile. The body is built
 * only when the request is handed to a queue, so every part must be added before that, and
 * getHeaders, getBody and getBodyContentType depend on it having happened. Headers set through
 * addHeader are sent together with the multipart headers. The response is cached either through
 * ApiCache or by the HTTP cache headers, depending on the config's cache policy.
 */
package com.bugtags.library.network;

import com.squareup.mimecraft.Multipart;
import com.squareup.mimecraft.Part;
import com.bugtags.library.utils.JsonObject2;
import com.bugtags.library.utils.Logger;
import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class MultipartFormRequest extends Request implements RequestConfig.HeaderSetter{

    private Multipart.Builder bodyBuilder = new Multipart.Builder()
            .type(Multipart.Type.FORM);
    private Multipart multipartBody;

    private HashMap headers =  new HashMap();
    private Response.Listener listener;
    private RequestConfig requestConfig;

    /**
     * requestConfig must be non-null here, because its method and url are read in the super call.
     */
    public MultipartFormRequest(final RequestConfig requestConfig,Response.Listener listener, Response.ErrorListener errorListener) {
        super(requestConfig.getMethod(), requestConfig.getUrl(), errorListener);
        this.requestConfig = requestConfig;
        this.listener = listener;
    }

    private void buildBody(){
        multipartBody = bodyBuilder.build();
    }

    // the body is built once the request is handed to a queue
    @Override
    public Request setRequestQueue(RequestQueue requestQueue) {
        buildBody();
        return super.setRequestQueue(requestQueue);
    }

    @Override
    protected Response parseNetworkResponse(NetworkResponse response) {
        Response result;

        try {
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
        // A custom url, when set, takes the place of the url given to the constructor.
        return requestConfig != null && requestConfig.getCustomUrl() != null ? requestConfig.getCustomUrl() : super.getUrl();
    }

    protected void deliverResponse(JsonObject2 json) {
        listener.onResponse(json);
    }

    /**
     * Volley calls this untyped overload; the cast relies on parseNetworkResponse having produced
     * a JsonObject2.
     */
    @Override
    protected void deliverResponse(Object o) {
        deliverResponse((JsonObject2) o);
    }

    public void addFile(final String key, final File file) {
        addFile(key, file, null);
    }

    /**
     * The file extension overrides any given type. For example, "a.jpeg" becomes image/jpeg even
     * when "text/plain" is passed, and a null or empty type on another extension becomes
     * application/octet-stream. The check is case-sensitive, so "a.PNG" keeps the given type.
     */
    public void addFile(final String key, final File file, String mimeType) {
        if (mimeType == null || mimeType.equals("")) {
            mimeType = "application/octet-stream";
        }
        if (file.getName().endsWith(".png")) {
            mimeType = "image/png";
        }
        if (file.getName().endsWith(".jpg") || file.getName().endsWith(".jpeg")) {
            mimeType = "image/jpeg";
        }
        // Only the file's name, not its path, goes into the filename attribute.
        bodyBuilder.addPart(new Part.Builder()
                .contentDisposition(String.format("form-data; name=\"%s\"; filename=\"%s\"", key, file.getName()))
                .contentType(mimeType)
                .body(file)
                .build());
    }

    public void addField(final String key, final String value) {
        bodyBuilder.addPart(new Part.Builder()
                .contentDisposition("form-data; name=\""+key+"\";")
                .contentType("text/plain")
                .body(value)
                .build());
    }
    @Override
    public Map getHeaders() throws AuthFailureError {
        // Content-Type is dropped because Volley sends it from getBodyContentType, which carries
        // the multipart boundary.
        headers.putAll(multipartBody.getHeaders());
        headers.remove("Content-Type");
        Logger.log("headers: ", headers);
        return headers;
    }

    @Override
    public void addHeader(String key, String value) {
        // A null value removes the header instead of storing a null.
        if (value == null) {
            headers.remove(key);
        } else {
            headers.put(key, value);
        }
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] body;
        try {
            // The whole body, including file contents, is written into memory before it is
            // returned.
            multipartBody.writeBodyTo(bos);
            Logger.log(this, "body: ", bos.toString());
            body = bos.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
            // Volley's getBody may only throw AuthFailureError, so the IOException is wrapped in
            // one.
            throw new AuthFailureError(e.getMessage(), e);
        }
        return body;

    }

    @Override
    public String getBodyContentType() {
        return multipartBody.getHeaders().get("Content-Type");
    }
}
