/*
 * Lists sign-up records. getView reuses or inflates an item_my_signup row, sets the date from the
 * update time and the product name, and loads the product image through GlideImageLoaderUtils. It
 * also picks a status icon from the winning status. The ViewHolder kept in the row's tag saves
 * repeated view lookups on recycled rows.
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

import com.solmefen.yiddcustomer.R;
import com.solmefen.yiddcustomer.base.ListDataAdapter;
import com.solmefen.yiddcustomer.models.SignUpInfo;
import com.solmefen.yiddcustomer.utils.GlideImageLoaderUtils;

import java.util.List;

public class MySignUpAdapter extends ListDataAdapter<SignUpInfo> {

    public MySignUpAdapter(Context context, List<SignUpInfo> dataList) {
        super(context, dataList);
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = View.inflate(context, R.layout.item_my_signup, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        SignUpInfo signUpInfo = getItem(position);
        holder.sign_up_date_tv.setText(signUpInfo.getUpdateTime());
        holder.product_name_tv.setText(signUpInfo.getProductName());
        // This cast requires the adapter to be built with an Activity context, because any other
        // Context throws ClassCastException here.
        GlideImageLoaderUtils.displayImageInActivity((Activity) context, signUpInfo.getImage(), holder.product_iv);
        // Status 0, 1 and 2 map to ic_not_picked, ic_has_picked and ic_picking. Any other value
        // sets no icon and leaves status_iv unchanged.
        switch (signUpInfo.getWinningStatus()) {
            case 0: holder.status_iv.setImageResource(R.mipmap.ic_not_picked); break;
            case 1: holder.status_iv.setImageResource(R.mipmap.ic_has_picked); break;
            case 2: holder.status_iv.setImageResource(R.mipmap.ic_picking); break;
        }

        return convertView;
    }


    static class ViewHolder {

        @Bind(R.id.sign_up_date_tv)
        TextView sign_up_date_tv;

        @Bind(R.id.product_iv)
        ImageView product_iv;

        @Bind(R.id.product_name_tv)
        TextView product_name_tv;

        @Bind(R.id.status_iv)
        ImageView status_iv;


        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
