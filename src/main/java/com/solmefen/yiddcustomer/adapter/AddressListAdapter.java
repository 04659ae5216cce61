/*
 * Supplies rows for a list of saved addresses, reusing each row view through a ViewHolder kept in
 * the view's tag. Each row shows the contact, the mobile number and a location joined from city,
 * district and street address, and the default address gets a highlighted background.
 */
package com.solmefen.yiddcustomer.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.solmefen.yiddcustomer.R;
import com.solmefen.yiddcustomer.base.ListDataAdapter;
import com.solmefen.yiddcustomer.models.AddressInfo;

import java.util.List;

public class AddressListAdapter extends ListDataAdapter<AddressInfo> {
    public AddressListAdapter(Context context, List<AddressInfo> dataList) {
        super(context, dataList);
    }

    @Override
     public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row already carries its holder as a tag, so only a freshly inflated row needs
        // the ButterKnife lookups.
        ViewHolder holder = null;
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = View.inflate(context, R.layout.item_list_address, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        AddressInfo info = getItem(position);
        // The default flag is compared as the string "1", and any other value gets plain white.
        // The white branch is needed because a recycled row may still show an earlier item's
        // highlight. getIsDefault() must not return null here.
        if (info.getIsDefault().equals("1")) {
            holder.address_ll.setBackgroundResource(R.mipmap.bg_address_selected);
        } else {
            holder.address_ll.setBackgroundColor(context.getResources().getColor(R.color.white));
        }
        holder.address_user_tv.setText(info.getContact());
        holder.address_mobile_tv.setText(info.getMobile());
        // The parts are joined with no separator; for example, city "A", district "B" and address
        // "C" give "ABC".
        holder.address_location_tv.setText(info.getCity() + info.getDistrict() + info.getAddress());
        return convertView;
    }

    /**
     * Static, so it keeps no reference to the adapter; the constructor fills all four fields from
     * the row view.
     */
    static  class ViewHolder {
        @Bind(R.id.address_user_tv)
         TextView address_user_tv;

        @Bind(R.id.address_mobile_tv)
         TextView address_mobile_tv;

        @Bind(R.id.address_location_tv)
         TextView address_location_tv;

        @Bind(R.id.address_ll)
         LinearLayout address_ll;
        public ViewHolder(View view) {
            ButterKnife.bind(this,view);
        }
    }
}
