/*
 * Article list adapter in which each row shows the article's picture and title. The views are
 * found once per inflated row and kept in a ViewHolder in the row's tag.
 */
package com.solmefen.yiddcustomer.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solmefen.yiddcustomer.R;
import com.solmefen.yiddcustomer.base.ListDataAdapter;
import com.solmefen.yiddcustomer.models.MaterialInfo;
import com.solmefen.yiddcustomer.utils.GlideImageLoaderUtils;

import java.util.List;

/**
 * 热门文章 / 分类文章列表适配器（知识首页的热门文章、文章列表界面共用）
 */
public class MaterialHotListAdapter extends ListDataAdapter<MaterialInfo> {

    public MaterialHotListAdapter(Context context, List<MaterialInfo> dataList) {
        super(context, dataList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = View.inflate(context, R.layout.item_list_hot_material, null);
            holder = new ViewHolder();
            holder.hot_material_iv = (ImageView) convertView.findViewById(R.id.hot_material_iv);
            holder.hot_material_title_tv = (TextView) convertView.findViewById(R.id.hot_material_title_tv);
            convertView.setTag(holder);
        }
        MaterialInfo info = getItem(position);
        // The placeholder goes in first so a recycled row does not show the last article's image
        // until the new one loads.
        holder.hot_material_iv.setImageResource(R.mipmap.bg_default_small);
        // This call takes no Context, so, unlike the adapters that cast to Activity, it works with
        // any Context.
        GlideImageLoaderUtils.displayImage(info.getImage(), holder.hot_material_iv);
        holder.hot_material_title_tv.setText(info.getTitle());
        return convertView;
    }

    static class ViewHolder {
        /** 文章图片 */
        ImageView hot_material_iv;
        /** 文章标题 */
        TextView hot_material_title_tv;
    }
}
