/**
 * Stand-in for GalleryFinal (cn.finalteam.galleryfinal, gallery and camera picker): the image
 * loader the app gives to the picker to show photo thumbnails.
 */
package cn.finalteam.galleryfinal;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public interface ImageLoader {

    /**
     * 把本地图片 path 显示到 imageView，加载中和失败时显示 defaultDrawable；
     * width / height 不大于 0 时按原尺寸
     */
    void displayImage(Activity activity, String path, ImageView imageView, Drawable defaultDrawable,
                      int width, int height);
}
