/*
 * Lists ProductInfo entries by name only, recycling rows through a ViewHolder that finds its
 * TextView once in its constructor.
 */
package com.solmefen.yiddcustomer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solmefen.yiddcustomer.R;
import com.solmefen.yiddcustomer.base.ListDataAdapter;
import com.solmefen.yiddcustomer.models.ProductInfo;

import java.util.List;

/**
 * 药品名称列表（添加提醒时选择药品）
 */
public class ProductsNameAdapter extends ListDataAdapter<ProductInfo> {

    public ProductsNameAdapter(Context context, List<ProductInfo> dataList) {
        // Passes the list on unchanged, with no null replacement.
        super(context, dataList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView != null) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            // Inflating against parent with attachToRoot false lets the root's layout params be
            // resolved, while the ListView itself adds the row.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_list_products_name, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }
        // Shows getName only. The productName field is not consulted here.
        viewHolder.product_name_tv.setText(getItem(position).getName());
        return convertView;
    }

    static class ViewHolder {
        TextView product_name_tv;

        /**
         * Runs once per inflated row. Recycled rows reuse this lookup through the tag.
         */
        public ViewHolder(View view) {
            product_name_tv = (TextView) view.findViewById(R.id.product_name_tv);
        }
    }
}
