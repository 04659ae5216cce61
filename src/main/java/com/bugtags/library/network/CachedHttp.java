/*
 * Keeps one process-wide instance that owns two Volley request queues, each with its own disk
 * cache, and an image loader. start must run first. It fills in a default config when none is
 * given, then creates both queues and the loader; until then the getters throw
 * IllegalStateException. addRequest copies the config's headers onto requests that accept them and
 * sends them to the small queue. loadImage goes through the loader, which uses the large queue and
 * an in-memory bitmap cache.
 */
package com.bugtags.library.network;

import android.app.Application;
import android.widget.ImageView;

import com.bugtags.library.biz.SdkSettings;
import com.bugtags.library.ui.rounded.CircleImageView;
import com.bugtags.library.utils.FileHelper;
import com.bugtags.library.utils.Logger;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HttpStack;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.ImageLoader;

import java.io.File;
import java.util.HashMap;
import java.util.Set;

public class CachedHttp {
    private RequestQueue    smallRequestQueue;
    private RequestQueue    largeRequestQueue;
    private ImageLoader imageLoader;
    private NetworkRequest config;
    private Application application;

    /**
     * Builds and starts a queue whose responses are cached on disk under cachePath, up to diskSize
     * bytes.
     */
    private RequestQueue createRequestQueue(final String cachePath, final int diskSize, final boolean allowHttps) {
        final File cacheDir = new File(cachePath);

        // the SSL factory and the HttpClient stack for old Androids aren't served: the default factory and HurlStack
        HttpStack stack = new HurlStack(null, null);

        BasicNetwork network = new BasicNetwork(stack);
        RequestQueue queue = new RequestQueue(new DiskBasedCache(cacheDir, diskSize), network);
        // Without start the queue would accept requests but never dispatch them, so each queue
        // returned here is already running.
        queue.start();
        return queue;
    }

    /**
     * Entry point that must be called before addRequest, loadImage or the getters.
     */
    public static void start(final Application application, final NetworkRequest request) {
        getInstance().init(application, request);
    }
    /**
     * ImageLoader first looks the url up in MemoryImageCache and only fetches on a miss, through
     * the large queue.
     */
    public static void loadImage(final ImageView imageView, final String url) {
        Logger.log("CachedHttp", "str: " + url);
        getInstance().getImageLoader().get(url, new ImageViewResponseListener(imageView));
    }
    /**
     * Copies every entry of the config's header map onto the request; nothing is added when the
     * config or its map is null.
     */
    private void applyConfigHeaders(final RequestConfig.HeaderSetter request) {
        if (config != null) {
            HashMap map = config.getHeaders();
            if (map != null) {
                for (String key : (Set<String>) map.keySet()) {
                    request.addHeader(key, (String) map.get(key));
                }
            }
        }
    }

    public static void loadImage(final CircleImageView imageView, final String url) {
        Logger.log("CachedHttp", "str: " + url);
        getInstance().getImageLoader().get(url, new CircleImageResponseListener(imageView));
    }

    /**
     * Only requests implementing HeaderSetter receive the config headers; all requests go to the
     * small queue.
     */
    public static void addRequest(final Request request) {
        if (request instanceof RequestConfig.HeaderSetter) {
            getInstance().applyConfigHeaders((RequestConfig.HeaderSetter) request);
        }
        getInstance().getRequestQueue().add(request);
    }

    /**
     * A null config is replaced by one built from a default NetworkRequestBuilder, so config is
     * non-null right after start.
     */
    private void init(final Application application, NetworkRequest config) {
        this.application = application;
        if (config == null) {
            config = new NetworkRequest.NetworkRequestBuilder().build();
        }
        // Volley's debug logging is switched on only for staging settings.
        VolleyLog.DEBUG = SdkSettings.isStaging();
        this.config = config;
        // The API cache gets 5 * 1024 * 1024 = 5,242,880 bytes and the image cache 40 * 1024 *
        // 1024 = 41,943,040 bytes on disk.
        smallRequestQueue = createRequestQueue(FileHelper.getHttpCachePath(), 5 * 1024 * 1024, false);
        largeRequestQueue = createRequestQueue(FileHelper.getImageCachePath(), 40 * 1024 * 1024, true);
        imageLoader = new ImageLoader(largeRequestQueue, new MemoryImageCache(this));
    }

    /**
     * Replaces the headers used by later addRequest calls; a null config means no headers are
     * added.
     */
    public void setConfig(final NetworkRequest config) {
        this.config = config;
    }

    /**
     * Only the small queue is exposed; the large one is reachable only through the image loader.
     */
    public RequestQueue getRequestQueue() throws IllegalStateException {
        if (smallRequestQueue == null) {
            throw new IllegalStateException("CachedHttp.start should be call before any other operation");
        }
        return smallRequestQueue;
    }

    public ImageLoader getImageLoader() {
        if (imageLoader == null) {
            throw new IllegalStateException("CachedHttp.start should be call before any other operation");
        }
        return imageLoader;
    }

    /**
     * The holder class is initialized on first access, so the single instance is created lazily
     * and thread-safely by the JVM.
     */
    public static CachedHttp getInstance() {
        return InstanceHolder.instance;
    }

    private static class InstanceHolder {
        private static final CachedHttp instance = new CachedHttp();
    }
}
