/*
 * Shows product search results as rows with an image, a name and a price. Rows are reused through
 * a tagged holder whose views are bound once when the row is inflated. Each bind loads the product
 * image with Glide, using the adapter's context as the Activity, and sets the name and price text.
 */
package com.solmefen.yiddcustomer.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.solmefen.yiddcustomer.R;
import com.solmefen.yiddcustomer.base.ListDataAdapter;
import com.solmefen.yiddcustomer.models.ProductInfo;
import com.solmefen.yiddcustomer.utils.GlideImageLoaderUtils;

import java.util.List;

public class ProductsSearchAdapter extends ListDataAdapter<ProductInfo> {

    public ProductsSearchAdapter(Context context, List<ProductInfo> dataList) {
        super(context, dataList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView != null) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            // Passing parent with attachToRoot false lets the row take the parent's layout params
            // without being added to the parent twice.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_list_product_search, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }
        // The context is cast to Activity for the image loader, so building this adapter from any
        // non-Activity context throws here on the first row.
        GlideImageLoaderUtils.displayImageInActivity((Activity) context, getItem(position).getImage(), viewHolder.product_list_iv);
        viewHolder.product_list_name_tv.setText(getItem(position).getName());
        viewHolder.product_list_price_tv.setText(getItem(position).getPrice());
        return convertView;
    }

    /**
     * Being static, the holder keeps no reference to the adapter.
     */
    static class ViewHolder {
        @Bind(R.id.product_list_iv)
        ImageView product_list_iv;
        @Bind(R.id.product_list_name_tv)
        TextView product_list_name_tv;
        @Bind(R.id.product_list_price_tv)
        TextView product_list_price_tv;

        public ViewHolder(View v) {
            ButterKnife.bind(this, v);
        }
    }

}
