/*
 * Volley image listener that shows a loaded bitmap in a CircleImageView. Load errors are only
 * logged, so the view keeps whatever image it had.
 */
package com.bugtags.library.network;

import com.bugtags.library.ui.rounded.CircleImageView;
import com.bugtags.library.utils.Logger;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

final class CircleImageResponseListener implements ImageLoader.ImageListener {

    final CircleImageView imageView;

    CircleImageResponseListener(final CircleImageView imageView) {
        super();
        this.imageView = imageView;
    }

    @Override
    public void onResponse(final ImageLoader.ImageContainer response, final boolean immediate) {
        // Volley calls this first with a null bitmap when the image is not cached, which clears
        // the view until the real bitmap arrives.
        imageView.setImageBitmap(response.getBitmap());
    }

    @Override
    public void onErrorResponse(final VolleyError error) {
        Logger.e(this, "Bugtags Load Image Error: " + error);
    }
}
