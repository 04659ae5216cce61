/*
 * Volley image listener for a plain ImageView: a loaded bitmap is set on the view, and a failed
 * load is only logged.
 */
package com.bugtags.library.network;

import android.widget.ImageView;

import com.bugtags.library.utils.Logger;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

final class ImageViewResponseListener implements ImageLoader.ImageListener {

    final ImageView imageView;

    ImageViewResponseListener(final ImageView imageView) {
        super();
        this.imageView = imageView;
    }

    @Override
    public void onResponse(final ImageLoader.ImageContainer response, final boolean immediate) {
        // A pending load can arrive here with a null bitmap, which empties the view until the
        // image is delivered.
        imageView.setImageBitmap(response.getBitmap());
    }

    @Override
    public void onErrorResponse(final VolleyError error) {
        Logger.e(this, "load image error: " + error);
    }
}
