/*
 * Adapts GalleryFinal's loader callback to Glide. Each call turns a local path into a file Uri,
 * shows the given drawable while loading and on error, skips the disk cache, and resizes only when
 * both requested dimensions are positive.
 */
package com.solmefen.yiddcustomer.utils;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;

import cn.finalteam.galleryfinal.ImageLoader;

/**
 * GalleryFinal 的图片加载器，用 Glide 加载本地图片
 */
public class GlideImageLoader implements ImageLoader {

    @Override
    public void displayImage(Activity activity, String path, ImageView imageView, Drawable defaultDrawable,
                             int width, int height) {
        DrawableRequestBuilder<Uri> request = Glide.with(activity)
                .load(Uri.fromFile(new File(path)))
                .placeholder(defaultDrawable)
                .error(defaultDrawable)
                //本地图片不做磁盘缓存
                .diskCacheStrategy(DiskCacheStrategy.NONE);
        // A zero or negative side leaves Glide to size the image from the target view. For
        // example, 0 x 200 skips the override.
        if (width > 0 && height > 0) {
            request = request.override(width, height);
        }
        request.into(imageView);
    }
}
