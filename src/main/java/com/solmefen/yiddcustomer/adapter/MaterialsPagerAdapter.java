/*
 * Pager adapter over a list of prebuilt ImageViews, with a parallel list of articles in which the
 * image at index i opens the article at index i. The pages are the ImageViews themselves:
 * instantiateItem adds one to the container and destroyItem removes it. The same views are reused
 * each time a page is rebuilt.
 */
package com.solmefen.yiddcustomer.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.solmefen.yiddcustomer.models.MaterialInfo;
import com.solmefen.yiddcustomer.utils.CommonUtil;

import java.util.List;

/**
 * 知识首页顶部滚动图适配器，点击图片打开对应的文章详情
 */
public class MaterialsPagerAdapter extends PagerAdapter {

    /** 滚动图 */
    private List<ImageView> mImageViews;
    private Context mContext;
    /** 滚动图对应的文章 */
    private List<MaterialInfo> mMaterialInfos;

    public MaterialsPagerAdapter(List<ImageView> imageViews, Context context, List<MaterialInfo> materialInfos) {
        this.mImageViews = imageViews;
        this.mContext = context;
        this.mMaterialInfos = materialInfos;
    }

    @Override
    public int getCount() {
        // A null image list gives zero pages instead of throwing.
        return mImageViews == null ? 0 : mImageViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view itself as the page key, so an identity check is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        ImageView imageView = mImageViews.get(position);
        // A view can still have a parent, and adding a child that already has one throws
        // IllegalStateException, so it is detached first.
        if (imageView.getParent() != null) {
            ((ViewGroup) imageView.getParent()).removeView(imageView);
        }
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap does nothing when the article list is null or shorter than the image list.
                // For example, with 4 images and 3 articles the fourth image does nothing when
                // tapped.
                if (mMaterialInfos != null && position < mMaterialInfos.size()) {
                    CommonUtil.launchMaterialDetail(mContext, mMaterialInfos.get(position));
                }
            }
        });
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only the container drops the view. It stays in mImageViews so that instantiateItem can
        // add it again.
        container.removeView((View) object);
    }
}
