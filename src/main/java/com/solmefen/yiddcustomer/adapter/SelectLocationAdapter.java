/*
 * Shows location search results (PoiItem) in a ListView, with a selected or unselected check icon
 * for each row. The icon is chosen from a parallel list of Boolean check states, and the first row
 * is marked as the current location. The caller passes that check-state list in and keeps a
 * reference to it, so the caller and cleanItems share it and it must stay the same length as the
 * data list.
 */
package com.solmefen.yiddcustomer.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.amap.api.services.core.PoiItem;
import com.solmefen.yiddcustomer.R;
import com.solmefen.yiddcustomer.base.ListDataAdapter;

import java.util.ArrayList;
import java.util.List;

public class SelectLocationAdapter extends ListDataAdapter<PoiItem> {

    /**
     * Parallel to dataList by index. The constructor stores the caller's list itself rather than a
     * copy, so changes the caller makes show up on the next redraw.
     */
    private List<Boolean> chcekedStateList = null;

    public SelectLocationAdapter(Context context, ArrayList<PoiItem> datas, List<Boolean> chcekedStateList) {
        super(context, datas);
        this.chcekedStateList = chcekedStateList;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    /**
     * Clears both lists together so they stay aligned by index. Call notifyDataSetChanged
     * afterwards so the list redraws empty.
     */
    public void cleanItems() {
        dataList.clear();
        chcekedStateList.clear();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Inflates and binds a row only when no recycled view is offered. A recycled view already
        // carries its holder as the tag, so binding happens once per row view.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_select_location, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (holder.building_tv != null) {
            holder.building_tv.setText(getItem(position).getTitle());
        }
        if (holder.location_tv != null) {
            holder.location_tv.setText(getItem(position).getSnippet());
        }
        // Needs an entry at every shown position. If the check list is shorter than dataList, this
        // throws IndexOutOfBoundsException.
        if (chcekedStateList.get(position)) {
            holder.location_check_iv.setBackgroundResource(R.mipmap.ic_location_selected);
        } else {
            holder.location_check_iv.setBackgroundResource(R.mipmap.ic_location_unselected);
        }
        // Every recycled view is reset here as well. Without the GONE branch, a view reused from
        // row 0 would keep showing the marker.
        if (position == 0) {
            holder.current_tv.setVisibility(View.VISIBLE);
        } else {
            holder.current_tv.setVisibility(View.GONE);
        }
        return convertView;
    }


    public class ViewHolder {
        @Bind(R.id.location_check_iv)
        ImageView location_check_iv;
        @Bind(R.id.current_tv)
        TextView current_tv;
        @Bind(R.id.building_tv)
        TextView building_tv;
        @Bind(R.id.location_tv)
        TextView location_tv;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
