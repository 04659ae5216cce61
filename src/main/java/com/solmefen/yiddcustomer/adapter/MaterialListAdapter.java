/*
 * Renders material rows for a list. getView reuses a recycled row's ViewHolder from its tag, or
 * inflates item_list_material and binds a new holder. It then loads the item's image through
 * GlideImageLoaderUtils and sets the title text.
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
import com.solmefen.yiddcustomer.models.MaterialInfo;
import com.solmefen.yiddcustomer.utils.GlideImageLoaderUtils;

import java.util.List;

public class MaterialListAdapter extends ListDataAdapter<MaterialInfo> {

    public MaterialListAdapter(Context context, List<MaterialInfo> dataList) {
        super(context, dataList);
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = View.inflate(context, R.layout.item_list_material, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        MaterialInfo info = getItem(position);
        // The context is cast to Activity for the image loader. This adapter must therefore be
        // created with an Activity context, or the cast throws ClassCastException on the first
        // row.
        GlideImageLoaderUtils.displayImageInActivity((Activity) context, getItem(position).getImage(), holder.material_iv);
        holder.material_title_tv.setText(info.getTitle());

        return convertView;
    }


    static class ViewHolder {

        @Bind(R.id.material_title_tv)
        TextView material_title_tv;

        @Bind(R.id.material_iv)
        ImageView material_iv;

        @Bind(R.id.material_content_tv)
        TextView material_content_tv;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }


}
