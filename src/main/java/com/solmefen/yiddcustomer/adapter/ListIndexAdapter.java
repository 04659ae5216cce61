/*
 * Shows index entries as checkable text rows. When a row becomes checked, it posts an EventBus
 * event that asks for products of that entry's effect id. It also records an analytics click event
 * with the entry's name and the current user id. Rows reuse inflated views through a ViewHolder
 * stored as the view's tag.
 */
package com.solmefen.yiddcustomer.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.umeng.analytics.MobclickAgent;
import com.solmefen.yiddcustomer.R;
import com.solmefen.yiddcustomer.base.ListDataAdapter;
import com.solmefen.yiddcustomer.database.Cache;
import com.solmefen.yiddcustomer.event.ApplicationEvent;
import com.solmefen.yiddcustomer.event.EventID;
import com.solmefen.yiddcustomer.models.IndexInfo;
import com.solmefen.yiddcustomer.view.CheckableTextView;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;

public class ListIndexAdapter extends ListDataAdapter<IndexInfo> {

    public ListIndexAdapter(Context context, List<IndexInfo> dataList) {
        super(context, dataList);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = View.inflate(context, R.layout.item_list_index, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        holder.index_name_tv.setText(getItem(position).getName());
        // The listener is set again on every bind, so a recycled row reports the position it now
        // shows rather than the one it was created for.
        holder.index_name_tv.setOnCheckChangedListener(new CheckableTextView.OnCheckChangedListener() {
            @Override
            public void onChanged(boolean checked) {
                // Only a change to checked acts; unchecking posts nothing and logs nothing.
                if (checked) {
                    EventBus.getDefault().post(new ApplicationEvent(EventID.INDEX.GET_PRODUCT, getItem(position).getEffectId()));
                    HashMap<String,String> map = new HashMap<>();
                    map.put("index", getItem(position).getName());
                    // The analytics map carries the entry name under "index" and the cached user
                    // id under "userId" for the "product_index_click" event.
                    map.put("userId",Cache.getUserId());
                    MobclickAgent.onEvent(context, "product_index_click", map);
                }
            }
        });
        return convertView;
    }

    /**
     * A static holder, so it keeps no reference to the adapter; it holds only the bound
     * CheckableTextView.
     */
    static class ViewHolder {
        @Bind(R.id.index_name_tv)
        CheckableTextView index_name_tv;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
