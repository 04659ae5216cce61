/*
 * List adapter for areas that shows, in each row, the name of the Area at that position in the
 * list held by ListDataAdapter.
 */
package com.solmefen.yiddcustomer.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solmefen.yiddcustomer.R;
import com.solmefen.yiddcustomer.base.ListDataAdapter;
import com.solmefen.yiddcustomer.models.Area;

import java.util.List;

/**
 * 地区（省、市、区县）列表适配器：每行显示一个地区名称
 */
public class AreaListAdapter extends ListDataAdapter<Area> {

    public AreaListAdapter(Context context, List<Area> dataList) {
        super(context, dataList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled row reuses the ViewHolder stored in its tag, so findViewById runs only when a
        // row is first inflated. The name is set on every call because a recycled row still shows
        // its previous area.
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = View.inflate(context, R.layout.item_list_area, null);
            holder = new ViewHolder();
            holder.area_name_tv = (TextView) convertView.findViewById(R.id.area_name_tv);
            convertView.setTag(holder);
        }
        holder.area_name_tv.setText(getItem(position).getName());
        return convertView;
    }

    static class ViewHolder {
        TextView area_name_tv;
    }
}
