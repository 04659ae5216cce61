/*
 * Lists place search results, each showing its title, snippet and a check mark. The check marks
 * come from a list of Boolean flags that the caller supplies alongside the items. Both lists are
 * read by position, so they must stay the same length and in the same order, and cleanItems
 * empties them together for that reason.
 */
package com.solmefen.yiddcustomer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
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

public class POIInfoListAdapter extends ListDataAdapter<PoiItem> {
    /**
     * Holds one flag per item in dataList. A true flag shows the check mark for the item at that
     * index.
     */
    private List<Boolean> chcekedStateList = null;

    public POIInfoListAdapter(Context context, ArrayList<PoiItem> dataList, List<Boolean> chcekedStateList) {
        super(context, dataList);
        // The caller's list reference is kept, not copied, so the caller's later changes to it
        // affect the next redraw.
        this.chcekedStateList = chcekedStateList;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.poi_list_item_view, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // findRequiredView has already enforced these views, so these null checks never skip a
        // bind.
        if (holder.nameTextView != null) {
            holder.nameTextView.setText(dataList.get(position).getTitle());
        }
        if (holder.addressTextView != null) {
            holder.addressTextView.setText(dataList.get(position).getSnippet());
        }

        // The flag is unboxed, so a null entry or a list shorter than dataList throws here.
        holder.checkedImage.setVisibility((chcekedStateList.get(position)) ? View.VISIBLE : View.GONE);

        return convertView;
    }

    public class ViewHolder {
        @Bind(R.id.checked_image)
        ImageView checkedImage;
        @Bind(R.id.name_text_view)
        TextView nameTextView;
        @Bind(R.id.address_text_view)
        TextView addressTextView;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Clearing both lists together keeps the flags aligned with the items. The list redraws only
     * after the caller notifies the adapter.
     */
    public void cleanItems() {
        this.dataList.clear();
        this.chcekedStateList.clear();
    }

    @Override
    public PoiItem getItem(int index) {
        return dataList.get(index);
    }
}
