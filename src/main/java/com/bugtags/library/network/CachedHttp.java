package com.bugtags.library.network;

import android.app.Application;
import android.net.http.AndroidHttpClient;
import android.os.Build;
import android.widget.ImageView;

import com.bugtags.library.biz.SdkSettings;
import com.bugtags.library.ui.rounded.CircleImageView;
import com.bugtags.library.utils.FileHelper;
import com.bugtags.library.utils.Logger;
import com.bugtags.library.vender.volley.Request;
import com.bugtags.library.vender.volley.RequestQueue;
import com.bugtags.library.vender.volley.VolleyLog;
import com.bugtags.library.vender.volley.toolbox.BasicNetwork;
import com.bugtags.library.vender.volley.toolbox.DiskBasedCache;
import com.bugtags.library.vender.volley.toolbox.HttpClientStack;
import com.bugtags.library.vender.volley.toolbox.HttpStack;
import com.bugtags.library.vender.volley.toolbox.HurlStack;
import com.bugtags.library.vender.volley.toolbox.ImageLoader;

import org.apache.http.client.HttpClient;

import java.io.File;
import java.util.HashMap;
import java.util.Set;

public class CachedHttp {
    private RequestQueue    smallRequestQueue;
    private RequestQueue    largeRequestQueue;
    private ImageLoader imageLoader;
    private NetworkRequest config;
    private Application application;

    private RequestQueue createRequestQueue(final String cachePath, final int diskSize, final boolean allowHttps) {
        final File cacheDir = new File(cachePath);

        HttpStack stack;
        if (Build.VERSION.SDK_INT >= 9) {
            stack = new HurlStack(null, allowHttps ? null : new com.bugtags.library.vender.volley.compat.b.a());
        } else {
            String userAgent = "volley/0";
            final HttpClient client = AndroidHttpClient.newInstance(userAgent);
            stack = new HttpClientStack(client);
        }

        BasicNetwork network = new BasicNetwork(stack);
        RequestQueue queue = new RequestQueue(new DiskBasedCache(cacheDir, diskSize), network);
        queue.start();
        return queue;
    }

    public static void start(final Application application, final NetworkRequest request) {
        getInstance().init(application, request);
    }
    public static void loadImage(final ImageView imageView, final String str) {
        Logger.log("CachedHttp", "str: " + str);
        getInstance().getImageLoader().get(str, new ImageViewResponseListener(imageView));
    }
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

    public static void loadImage(final CircleImageView imageView, final String str) {
        Logger.log("CachedHttp", "str: " + str);
        getInstance().getImageLoader().get(str, new CircleImageResponseListener(imageView));
    }

    public static void addRequest(final Request request) {
        if (request instanceof RequestConfig.HeaderSetter) {
            getInstance().applyConfigHeaders((RequestConfig.HeaderSetter) request);
        }
        getInstance().getRequestQueue().add(request);
    }

    private void init(final Application application, NetworkRequest config) {
        this.application = application;
        if (config == null) {
            config = new NetworkRequest.NetworkRequestBuilder().build();
        }
        VolleyLog.DEBUG = SdkSettings.isStaging();
        this.config = config;
        smallRequestQueue = createRequestQueue(FileHelper.getHttpCachePath(), 5 * 1024 * 1024, false);
        largeRequestQueue = createRequestQueue(FileHelper.getImageCachePath(), 40 * 1024 * 1024, true);
        imageLoader = new ImageLoader(largeRequestQueue, new MemoryImageCache(this));
    }

    public void setConfig(final NetworkRequest config) {
        this.config = config;
    }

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

    public static CachedHttp getInstance() {
        return InstanceHolder.instance;
    }

    private static class InstanceHolder {
        private static final CachedHttp instance = new CachedHttp();
    }
}
