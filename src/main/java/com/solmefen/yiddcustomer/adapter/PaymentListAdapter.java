/*
 * Shows one row per Payment with only its pay name. Rows are recycled through a tagged ViewHolder.
 */
package com.solmefen.yiddcustomer.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solmefen.yiddcustomer.R;
import com.solmefen.yiddcustomer.base.ListDataAdapter;
import com.solmefen.yiddcustomer.models.Payment;

import java.util.ArrayList;
import java.util.List;

/**
 * 支付方式列表适配器（选择支付方式对话框）
 */
public class PaymentListAdapter extends ListDataAdapter<Payment> {

    public PaymentListAdapter(Context context, List<Payment> dataList) {
        // Replaces a null list with an empty ArrayList, so the base class always receives a
        // non-null list.
        super(context, dataList == null ? new ArrayList<Payment>() : dataList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled row already carries its ViewHolder as a tag. Only a newly inflated row pays
        // for the findViewById lookup, and it then stores the holder for later reuse.
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = View.inflate(context, R.layout.item_list_payment, null);
            holder = new ViewHolder();
            holder.pay_name_tv = (TextView) convertView.findViewById(R.id.pay_name_tv);
            convertView.setTag(holder);
        }
        // Reads the Payment at this position each time, so a reused row always shows the current
        // item's name.
        holder.pay_name_tv.setText(getItem(position).getPayName());
        return convertView;
    }

    static class ViewHolder {
        /** 支付方式名称 */
        TextView pay_name_tv;
    }
}
