/*
 * Pages a list of ImageViews for the home banner, pairing image i with product i by index. Each
 * page, when instantiated, gets a click listener that opens the detail of the matching product
 * through CommonUtil.launchProductDetail.
 */
package com.solmefen.yiddcustomer.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.solmefen.yiddcustomer.models.ProductInfo;
import com.solmefen.yiddcustomer.utils.CommonUtil;

import java.util.List;

/**
 * 首页顶部商品轮播图适配器：每页一张商品图片，点击打开对应商品的详情
 */
public class ProductsPagerAdapter extends PagerAdapter {

    /**
     * Image i and mProductInfos entry i are assumed to describe the same product. The page count
     * comes from this list alone.
     */
    private List<ImageView> mImageViews;
    /**
     * Kept so that the click listener can launch the product detail.
     */
    private Context mContext;
    private List<ProductInfo> mProductInfos;

    public ProductsPagerAdapter(List<ImageView> imageViews, Context context, List<ProductInfo> productInfos) {
        this.mImageViews = imageViews;
        this.mContext = context;
        this.mProductInfos = productInfos;
    }

    @Override
    public int getCount() {
        // The number of pages follows the images, not the products, so the two lists may differ in
        // length.
        return mImageViews == null ? 0 : mImageViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        ImageView imageView = mImageViews.get(position);
        // 图片可能还挂在之前的父布局上
        if (imageView.getParent() != null) {
            ((ViewGroup) imageView.getParent()).removeView(imageView);
        }
        container.addView(imageView);
        // The listener is set again on every instantiation and replaces any earlier one. The
        // captured position is the page index.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Guards against a null or shorter product list. With five images and three
                // products, a click on page 3 or 4 does nothing.
                if (mProductInfos != null && position < mProductInfos.size()) {
                    CommonUtil.launchProductDetail(mContext, mProductInfos.get(position));
                }
            }
        });
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only detaches the view. Its click listener stays set until the page is instantiated
        // again.
        container.removeView((View) object);
    }
}
