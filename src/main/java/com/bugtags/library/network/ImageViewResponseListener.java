package com.bugtags.library.network;

import android.widget.ImageView;

import com.bugtags.library.utils.Logger;
import com.bugtags.library.vender.volley.VolleyError;
import com.bugtags.library.vender.volley.toolbox.ImageLoader;

final class ImageViewResponseListener implements ImageLoader.ImageListener {

    final ImageView imageView;

    ImageViewResponseListener(final ImageView imageView) {
        super();
        this.imageView = imageView;
    }

    @Override
    public void onResponse(final ImageLoader.ImageContainer response, final boolean immediate) {
        imageView.setImageBitmap(response.getBitmap());
    }

    @Override
    public void onErrorResponse(final VolleyError error) {
        Logger.e(this, "load image error: " + error);
    }
}
