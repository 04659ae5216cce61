/*
 * Fills a ListView row for each MyTaskInfo medication task: patient name, product, dose per
 * intake, and all alarm times joined on one line. Rows are recycled through a ButterKnife-bound
 * ViewHolder stored in the view's tag.
 */
package com.solmefen.yiddcustomer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.solmefen.yiddcustomer.R;
import com.solmefen.yiddcustomer.base.ListDataAdapter;
import com.solmefen.yiddcustomer.models.MyTaskInfo;

import java.util.List;

public class TaskListAdapter extends ListDataAdapter<MyTaskInfo> {

    public TaskListAdapter(Context context, List<MyTaskInfo> dataList) {
        super(context, dataList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // Reuses the holder of a recycled row. A new row is inflated with parent and attachToRoot
        // false so its layout params apply.
        if (convertView != null) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_list_task, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }
        // trim() is called on the name, product and dose fields, so any of them being null throws
        // a NullPointerException here.
        viewHolder.task_user_name_tv.setText(getItem(position).getUserName().trim() + "的服药");
        viewHolder.task_product_name_tv.setText(getItem(position).getProductName().trim());
        viewHolder.task_product_dose_tv.setText("一次" + getItem(position).getProductDose().trim() + "片");
        String time = "";
        List<String> timeList = getItem(position).getAlarmList();
        for (String temp : timeList) {
            time = time + temp + "　　";
        }
        viewHolder.task_product_alarm_tv.setText(time);

        return convertView;
    }


    static class ViewHolder {

        @Bind(R.id.task_user_name_tv)
        TextView task_user_name_tv;
        @Bind(R.id.task_product_name_tv)
        TextView task_product_name_tv;
        @Bind(R.id.task_product_dose_tv)
        TextView task_product_dose_tv;
        @Bind(R.id.task_product_alarm_tv)
        TextView task_product_alarm_tv;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

    }
}
