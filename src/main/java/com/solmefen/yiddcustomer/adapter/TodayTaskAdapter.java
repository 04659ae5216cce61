/*
 * Lists today's scheduled medication entries (TaskInfo), one row per task time. For each row it
 * asks DBUtils whether that task UUID at that time has been done, and colours the time text to
 * match. Rows are recycled through a ButterKnife-bound ViewHolder kept in the view's tag.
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
import com.solmefen.yiddcustomer.database.DBUtils;
import com.solmefen.yiddcustomer.database.TaskInfo;

import java.util.List;

public class TodayTaskAdapter extends ListDataAdapter<TaskInfo> {

    public TodayTaskAdapter(Context context, List<TaskInfo> dataList) {
        super(context, dataList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView != null) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_list_today_task, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }

        // Queries the database for every row each time it is bound, including during scrolling.
        // The pair of task UUID and task time picks the status, so one task with several times
        // gets a separate status for each time.
        if (DBUtils.getInstance(context).getStatus(getItem(position).getTaskUUID(), getItem(position).getTaskTime())) {
            //已经执行
            viewHolder.task_time_tv.setTextColor(context.getResources().getColor(R.color.task_completed));
        } else {
            //未执行
            viewHolder.task_time_tv.setTextColor(context.getResources().getColor(R.color.task_uncompleted));
        }

        // Set on every bind, together with the colour above, so a recycled view never shows the
        // previous row's values.
        viewHolder.task_time_tv.setText(getItem(position).getTaskTime().trim());
        viewHolder.task_product_tv.setText(getItem(position).getProductName().trim());
        // Builds the dose label from the trimmed dose, for example "2" gives "一次2片". A null dose
        // throws a NullPointerException.
        viewHolder.task_dose_tv.setText("一次" + getItem(position).getProductDose().trim() + "片");
        viewHolder.task_user_tv.setText(getItem(position).getUserName().trim() + "的服药");

        return convertView;
    }

    static class ViewHolder {
        @Bind(R.id.task_time_tv)
        TextView task_time_tv;
        @Bind(R.id.task_product_tv)
        TextView task_product_tv;
        @Bind(R.id.task_dose_tv)
        TextView task_dose_tv;
        @Bind(R.id.task_user_tv)
        TextView task_user_tv;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

    }
}
