/*
 * Shows a list of Drugstore entries, one item_list_store row per position. getView inflates a row
 * only when no recycled view is passed in and keeps its ViewHolder in the view's tag. It then
 * fills the image, name, joined address and distance from the inherited dataList, using the
 * inherited context.
 */
package com.solmefen.yiddcustomer.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import com.solmefen.yiddcustomer.R;
import com.solmefen.yiddcustomer.base.ListDataAdapter;
import com.solmefen.yiddcustomer.models.Drugstore;
import com.solmefen.yiddcustomer.utils.GlideImageLoaderUtils;
import com.solmefen.yiddcustomer.utils.StringUtils;

import java.util.ArrayList;

public class StoreListAdapter extends ListDataAdapter<Drugstore> {

    public StoreListAdapter(Context context, ArrayList<Drugstore> datas) {
        super(context, datas);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_list_store, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else holder = (ViewHolder) convertView.getTag();

        if (StringUtils.notEmpty(dataList.get(position).getImage())) {
            // Casting context to Activity requires the adapter to be built with an Activity; any
            // other Context throws ClassCastException.
            GlideImageLoaderUtils.displayImageInActivity((Activity) context, dataList.get(position).getImage(), holder.imageIV);
        } else {
            // Cancels any load still tied to this recycled ImageView, so an earlier row's picture
            // cannot replace the default image.
            Glide.clear(holder.imageIV);
            holder.imageIV.setImageResource(R.mipmap.bg_default_small);
        }
        holder.titleTV.setText(dataList.get(position).getName());
        // The four parts are joined with no separator, so province A and city B give "AB" followed
        // by the rest; a null part shows as the text null.
        holder.contentTV.setText(dataList.get(position).getProvince() + dataList.get(position).getCity() + dataList.get(position).getDistrict() + dataList.get(position).getAddress());
        holder.distanceTV.setText(dataList.get(position).getDistance());
        return convertView;
    }

    public class ViewHolder {
        @Bind(R.id.imageIV)
        ImageView imageIV;
        @Bind(R.id.titleTV)
        TextView titleTV;
        @Bind(R.id.contentTV)
        TextView contentTV;
        @Bind(R.id.distanceTV)
        TextView distanceTV;


        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
