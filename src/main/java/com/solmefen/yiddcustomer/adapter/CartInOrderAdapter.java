/*
 * Read-only list adapter for the order confirmation screen, one row per product with image, name,
 * unit price and quantity. Each row's views are found once and kept in a ViewHolder in its tag.
 */
package com.solmefen.yiddcustomer.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solmefen.yiddcustomer.R;
import com.solmefen.yiddcustomer.base.ListDataAdapter;
import com.solmefen.yiddcustomer.models.ProductInfo;
import com.solmefen.yiddcustomer.utils.GlideImageLoaderUtils;

import java.util.List;

/**
 * 确认订单页的购物清单适配器：显示购物车中选中的商品（图片、名称、单价、数量）
 */
public class CartInOrderAdapter extends ListDataAdapter<ProductInfo> {

    public CartInOrderAdapter(Context context, List<ProductInfo> dataList) {
        super(context, dataList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = View.inflate(context, R.layout.item_cart_in_order, null);
            holder = new ViewHolder();
            holder.imageIV = (ImageView) convertView.findViewById(R.id.imageIV);
            holder.productTV = (TextView) convertView.findViewById(R.id.productTV);
            holder.priceTV = (TextView) convertView.findViewById(R.id.priceTV);
            holder.numTV = (TextView) convertView.findViewById(R.id.numTV);
            convertView.setTag(holder);
        }
        ProductInfo info = getItem(position);
        // The placeholder is set first so that a recycled row does not keep the previous product's
        // picture while the new image loads.
        holder.imageIV.setImageResource(R.mipmap.bg_default_small);
        // The context is cast to Activity, so this adapter must be built with an Activity. Any
        // other Context throws ClassCastException here.
        GlideImageLoaderUtils.displayImageInActivity((Activity) context, info.getImage(), holder.imageIV);
        holder.productTV.setText(info.getProductName());
        // Values are shown as received: a price of 12.5 becomes "￥12.5" and a quantity of 3
        // becomes "x3".
        holder.priceTV.setText("￥" + info.getPrice());
        holder.numTV.setText("x" + info.getQuantity());
        return convertView;
    }

    static class ViewHolder {
        ImageView imageIV;
        TextView productTV;
        TextView priceTV;
        TextView numTV;
    }
}
