package com.solmefen.yiddcustomer.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.solmefen.yiddcustomer.R;

/**
 * 用 Glide 加载图片到 ImageView，跟随 Activity / Fragment 的生命周期
 * 支持网络地址、"file://" 本地文件，以及 "mipmap://资源id" 形式的程序内图片
 */
public class GlideImageLoaderUtils {

    /**
     * The rest of the url after this prefix is parsed as a decimal resource id.
     */
    private static final String MIPMAP_SCHEME = "mipmap://";

    private GlideImageLoaderUtils() {
    }

    /**
     * 在 Activity 中加载图片
     */
    public static void displayImageInActivity(Activity activity, String url, ImageView imageView) {
        if (activity == null || imageView == null || isDestroyed(activity)) {
            return;
        }
        display(Glide.with(activity), activity, url, imageView);
    }

    /**
     * 在 Fragment 中加载图片
     */
    public static void displayImageInFragment(Fragment fragment, String url, ImageView imageView) {
        if (fragment == null || imageView == null || fragment.getActivity() == null || isDestroyed(fragment.getActivity())) {
            return;
        }
        display(Glide.with(fragment), fragment.getActivity(), url, imageView);
    }

    /**
     * 用 ImageView 自己的上下文加载图片（如在 Dialog 中）
     */
    public static void displayImage(String url, ImageView imageView) {
        if (imageView == null) {
            return;
        }
        Context context = imageView.getContext();
        // An Activity context goes through the finishing/destroyed checks; any other context is
        // loaded without them.
        if (context instanceof Activity) {
            displayImageInActivity((Activity) context, url, imageView);
        } else {
            display(Glide.with(context), context, url, imageView);
        }
    }

    private static void display(RequestManager requestManager, Context context, String url, ImageView imageView) {
        // Clearing first cancels any pending request on the view, so a late result cannot
        // overwrite the default picture.
        if (StringUtils.isEmpty(url)) {
            Glide.clear(imageView);
            imageView.setImageResource(R.mipmap.bg_default_small);
            return;
        }
        DrawableTypeRequest<?> request;
        if (url.startsWith(MIPMAP_SCHEME)) {
            // 程序内的图片资源
            int resId = parseResId(url.substring(MIPMAP_SCHEME.length()));
            // An unknown id leaves the view empty rather than showing the default picture.
            if (!isResource(context, resId)) {
                Glide.clear(imageView);
                imageView.setImageDrawable(null);
                return;
            }
            request = requestManager.load(resId);
        } else {
            request = requestManager.load(url);
        }
        // SOURCE keeps only the original downloaded data on disk, not resized copies.
        request.placeholder(R.mipmap.bg_default_small)
                .error(R.mipmap.bg_default_small)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(imageView);
    }

    /**
     * Surrounding whitespace is allowed, so " 42 " gives 42; any non-numeric text gives 0.
     */
    private static int parseResId(String id) {
        try {
            return Integer.parseInt(id.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static boolean isResource(Context context, int resId) {
        if (resId == 0) {
            return false;
        }
        try {
            // Used only as a lookup test: getResourceName throws NotFoundException for ids the
            // context's resources do not contain.
            context.getResources().getResourceName(resId);
            return true;
        } catch (Resources.NotFoundException e) {
            return false;
        }
    }

    private static boolean isDestroyed(Activity activity) {
        if (activity.isFinishing()) {
            return true;
        }
        // Activity.isDestroyed() exists only from API 17, so older devices rely on isFinishing()
        // alone.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed();
    }
}
