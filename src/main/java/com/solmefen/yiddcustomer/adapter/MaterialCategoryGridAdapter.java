/*
 * Shows material categories as grid cells. getView reuses a recycled cell or inflates a new one,
 * fills the icon and name from the item at that position, and wires a tap that opens
 * MaterialListActivity with that item. The ViewHolder is kept in the cell's tag, so a recycled
 * cell skips inflating and view lookups. context and getItem come from ListDataAdapter.
 */
package com.solmefen.yiddcustomer.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.solmefen.yiddcustomer.R;
import com.solmefen.yiddcustomer.activity.knowledge.MaterialListActivity;
import com.solmefen.yiddcustomer.base.ListDataAdapter;
import com.solmefen.yiddcustomer.config.Constant;
import com.solmefen.yiddcustomer.models.MaterialCategoryInfo;

import java.util.List;

public class MaterialCategoryGridAdapter extends ListDataAdapter<MaterialCategoryInfo> {

    private int[] res_arr = new int[]{
            R.mipmap.ic_gossip,
            R.mipmap.ic_heart,
            R.mipmap.ic_safety,
            R.mipmap.ic_live,
            R.mipmap.ic_three_high,
    };


    public MaterialCategoryGridAdapter(Context context, List<MaterialCategoryInfo> dataList) {
        super(context, dataList);
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = View.inflate(context, R.layout.item_grid_material_category, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        MaterialCategoryInfo info = getItem(position);
        // The icon is looked up by category name in Constant.MaterialCategoryImage. A name with no
        // entry, where the lookup gives null, gets bg_trans instead, so every call sets some image
        // on a recycled cell.
        holder.iv_category.setImageResource(Constant.MaterialCategoryImage.get(getItem(position).getName()) != null ? Constant.MaterialCategoryImage.get(getItem(position).getName()) : R.drawable.bg_trans);
        holder.tv_category.setText(info.getName());

        // A new listener is set on every call and replaces the one a recycled cell held for its
        // earlier position. The item is fetched again with getItem(position) at tap time and
        // passed as a Serializable extra under the key "MaterialCategoryInfo".
        holder.material_grid_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MaterialListActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("MaterialCategoryInfo", getItem(position));
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
        return convertView;
    }


    static class ViewHolder {
        @Bind(R.id.tv_category)
        TextView tv_category;

        @Bind(R.id.iv_category)
        ImageView iv_category;

        @Bind(R.id.material_grid_rl)
        RelativeLayout material_grid_rl;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
