/*
 * Stores each ACTIVE answer as UTF-8 text in the SDK preferences under PREFIX plus its cache key,
 * and turns it back into an answer through the api class's parseResponse. getCached builds its key
 * from apiClass.getSimpleName(), path and method. So a stored answer is found again only when the
 * request's cache key equals buildKey(apiClass.getSimpleName(), path, method).
 */
package com.bugtags.library.network;

import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.bugtags.library.biz.Bugtags;
import com.bugtags.library.utils.Logger;
import com.bugtags.library.utils.PreferencesHelper;

import java.nio.charset.Charset;

/** The api answers kept between starts (the server's settings, the login), in the SDK's preferences under their key. */
public class ApiCache {
    private static final String PREFIX = "x-com.bugtags.library-api-";
    private static final Charset UTF8 = Charset.forName("utf-8");

    public interface Api {
        RequestConfig createRequest(String path, String method);

        Object parseResponse(Cache.Entry response);
    }

    /**
     * For example, name Settings, path /v1/settings and method GET give Settings:/v1/settings:GET,
     * which is stored under PREFIX followed by that key.
     */
    public static String buildKey(String name, String path, String method) {
        return name + ":" + path + ":" + method;
    }

    /**
     * Makes a new instance on every call, so the api class needs a callable no-argument
     * constructor; otherwise an IllegalArgumentException is thrown.
     */
    private static Api api(Class apiClass) {
        try {
            return (Api) apiClass.newInstance();
        } catch (Exception e) {
            throw new IllegalArgumentException("not an api: " + apiClass, e);
        }
    }

    public static RequestConfig createConfig(Class apiClass, String path, String method) {
        return api(apiClass).createRequest(path, method);
    }

    /** Keeps the answer under the request's key; the entry handed to volley is already stale, so each call asks the server. */
    public static Cache.Entry createCacheEntry(RequestConfig config, NetworkResponse response) {
        // commit() writes synchronously, so the stored text is in place when this method returns.
        PreferencesHelper.edit(Bugtags.getApplication())
                .putString(PREFIX + config.getCacheKey(), new String(response.data, UTF8)).commit();
        Cache.Entry entry = new Cache.Entry();
        entry.data = response.data;
        entry.responseHeaders = response.headers;
        entry.serverDate = System.currentTimeMillis();
        return entry;
    }

    public static Object getCached(Class apiClass, String path, String method) {
        String key = buildKey(apiClass.getSimpleName(), path, method);
        String data = PreferencesHelper.getPreferences(Bugtags.getApplication()).getString(PREFIX + key, null);
        if (data == null) {
            return null;
        }
        Logger.debug("cached: ", key);
        // The rebuilt entry holds only the data, with no headers or dates, so parseResponse must
        // work from the body alone.
        Cache.Entry entry = new Cache.Entry();
        entry.data = data.getBytes(UTF8);
        return api(apiClass).parseResponse(entry);
    }

    public static void removeCached(Class apiClass, String path, String method) {
        PreferencesHelper.edit(Bugtags.getApplication())
                .remove(PREFIX + buildKey(apiClass.getSimpleName(), path, method)).commit();
    }
}
