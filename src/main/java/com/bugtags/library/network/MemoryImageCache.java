/*
 * Serves as Volley's image cache by keeping bitmaps in a MemoryCache keyed by the url string that
 * ImageLoader passes in.
 */
package com.bugtags.library.network;

import android.graphics.Bitmap;

import com.bugtags.library.utils.MemoryCache;
import com.android.volley.toolbox.ImageLoader;

class MemoryImageCache implements ImageLoader.ImageCache {

    private final MemoryCache cache;
    final CachedHttp owner;

    MemoryImageCache(final CachedHttp owner) {
        this.owner = owner;
        cache = new MemoryCache(20);
    }

    @Override
    public Bitmap getBitmap(final String url) {
        return (Bitmap) cache.get(url);
    }

    @Override
    public void putBitmap(final String url, final Bitmap bitmap) {
        cache.put(url, bitmap);
    }

}
