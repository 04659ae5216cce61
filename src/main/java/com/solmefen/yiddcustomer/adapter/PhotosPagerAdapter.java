/*
 * Pages a caller-built list of ImageViews, one per page. instantiateItem attaches the view to the
 * pager and destroyItem detaches it, so the same ImageView objects are reused for the adapter's
 * whole life.
 */
package com.solmefen.yiddcustomer.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/**
 * 商品相册轮播图适配器（商品详情、特卖商品、报名活动页共用），每页一张已加载图片的 ImageView
 */
public class PhotosPagerAdapter extends PagerAdapter {

    /** 相册图片（调用方已在 context 中加载好图片） */
    private List<ImageView> mImageViews;

    /**
     * The context argument is accepted but not kept. Only the image list is stored.
     */
    public PhotosPagerAdapter(List<ImageView> imageViews, Context context) {
        this.mImageViews = imageViews;
    }

    @Override
    public int getCount() {
        // A null list gives zero pages.
        return mImageViews == null ? 0 : mImageViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page's view itself as the key, so an identity comparison is
        // enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = mImageViews.get(position);
        // A View can have only one parent. If the pager re-creates a page whose ImageView is still
        // attached somewhere, it is detached first; otherwise addView throws
        // IllegalStateException.
        if (imageView.getParent() != null) {
            ((ViewGroup) imageView.getParent()).removeView(imageView);
        }
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only detaches the view. The ImageView stays in the list, ready for the next
        // instantiateItem.
        container.removeView((View) object);
    }
}
