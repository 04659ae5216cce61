/*
 * Renders the products of an order as rows showing image, name, unit price and quantity, using the
 * ViewHolder pattern. Each field is read from the ProductInfo at the row's position every time the
 * row is bound, and missing values are shown as blanks.
 */
package com.solmefen.yiddcustomer.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solmefen.yiddcustomer.R;
import com.solmefen.yiddcustomer.base.ListDataAdapter;
import com.solmefen.yiddcustomer.models.ProductInfo;
import com.solmefen.yiddcustomer.utils.GlideImageLoaderUtils;
import com.solmefen.yiddcustomer.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单中的商品列表适配器（订单列表的每一项、订单详情共用）：图片、商品名、单价、数量
 */
public class ProductInOrderListAdapter extends ListDataAdapter<ProductInfo> {

    public ProductInOrderListAdapter(Context context, List<ProductInfo> dataList) {
        // A null list is replaced with an empty ArrayList, so the base class gets a non-null list.
        super(context, dataList == null ? new ArrayList<ProductInfo>() : dataList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Reuses the tagged holder of a recycled row. Only a new row inflates the layout and looks
        // up its four views once.
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = View.inflate(context, R.layout.item_list_product_in_order, null);
            holder = new ViewHolder();
            holder.product_iv = (ImageView) convertView.findViewById(R.id.product_iv);
            holder.product_name_tv = (TextView) convertView.findViewById(R.id.product_name_tv);
            holder.product_price_tv = (TextView) convertView.findViewById(R.id.product_price_tv);
            holder.product_quantity_tv = (TextView) convertView.findViewById(R.id.product_quantity_tv);
            convertView.setTag(holder);
        }
        ProductInfo info = getItem(position);
        // Loading is delegated to GlideImageLoaderUtils with the reused ImageView, so a recycled
        // row is retargeted to the current product's image.
        GlideImageLoaderUtils.displayImage(info.getImage(), holder.product_iv);
        // Shows productName when StringUtils.notEmpty accepts it and otherwise falls back to name.
        holder.product_name_tv.setText(StringUtils.notEmpty(info.getProductName()) ? info.getProductName() : info.getName());
        // The currency sign is always shown. A null price gives just "￥", while a price of 12.5
        // gives "￥12.5".
        holder.product_price_tv.setText("￥" + (info.getPrice() == null ? "" : info.getPrice()));
        // The quantity is prefixed with "x". A quantity of 2 shows "x2", and a null quantity shows
        // "x" alone.
        holder.product_quantity_tv.setText("x" + (info.getQuantity() == null ? "" : info.getQuantity()));
        return convertView;
    }

    /**
     * Caches the row's four child views so that binding a recycled row needs no findViewById
     * calls.
     */
    static class ViewHolder {
        /** 商品图片 */
        ImageView product_iv;
        /** 商品名 */
        TextView product_name_tv;
        /** 单价 */
        TextView product_price_tv;
        /** 数量 */
        TextView product_quantity_tv;
    }
}
