/*
 * Shows a fixed set of alarm slots, each a string that holds either a time or nothing. Tapping a
 * slot opens a 24-hour time picker preset to the current time, and the chosen time is written into
 * that slot unless some slot already holds the same time. Long-pressing a filled slot asks for
 * confirmation and then empties every slot that matches the displayed time. Each change writes
 * straight into dataList and calls notifyDataSetChanged so every slot is redrawn.
 */
package com.solmefen.yiddcustomer.adapter;

import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.solmefen.yiddcustomer.R;
import com.solmefen.yiddcustomer.models.AlarmInfo;
import com.solmefen.yiddcustomer.utils.DensityUtil;
import com.solmefen.yiddcustomer.utils.StringUtils;
import com.solmefen.yiddcustomer.utils.ToastUtil;

import java.util.Calendar;
import java.util.List;

public class AlarmRecyclerAdapter extends RecyclerViewBaseAdapter<String> {

    /**
     * One shared Calendar, reset to the current time on each tap before its hour and minute are
     * read.
     */
    private Calendar calendar = Calendar.getInstance();

    public AlarmRecyclerAdapter(Context context, List<String> dataList) {
        super(context, dataList);
    }

    @Override
    public void showData(final RecyclerViewHolderBase viewHolder, final int position, List<String> itemDataList) {
        final AlarmRecyclerViewHolder alarmRecyclerViewHolder = (AlarmRecyclerViewHolder) viewHolder;
        // Each cell is a quarter of the screen width and 90 dp tall; for example, on a 1080 px
        // wide screen each cell is 270 px wide, so four cells span the width.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DensityUtil.getScreenWidth(context) / 4,
                DensityUtil.dip2px(context, 90));
        alarmRecyclerViewHolder.time_rl.setLayoutParams(layoutParams);
        // The listeners are attached again on every bind so they capture this bind's position and
        // holder.
        alarmRecyclerViewHolder.time_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calendar.setTimeInMillis(System.currentTimeMillis());
                int hour = calendar.get(Calendar.HOUR_OF_DAY);
                int minute = calendar.get(Calendar.MINUTE);
                new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {

                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        // The picked time goes to AddTimeView with this slot's position, and that
                        // method rejects duplicates.
                        AddTimeView(hourOfDay, minute, position);
                    }
                }, hour, minute, true).show();
            }
        });
        alarmRecyclerViewHolder.time_rl.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // An empty slot has nothing to delete, so no dialog is shown.
                if (!StringUtils.isEmpty(getItem(position))) {
                    new AlertDialog.Builder(context).setTitle("提示").setMessage("是否删除此闹钟")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The slot to clear is found by matching the shown text
                                    // against every item rather than by position, so all slots
                                    // holding that time are emptied.
                                    if (alarmRecyclerViewHolder.time_tv.getVisibility() == View.VISIBLE) {
                                        String time = alarmRecyclerViewHolder.time_tv.getText().toString().trim();
                                        for (int i = 0; i < getItemCount(); i++) {
                                            if (getItem(i).equals(time)) {
                                                // The slot is blanked rather than removed, so the
                                                // slot count stays fixed and the slot shows the icon
                                                // again.
                                                dataList.set(i, "");
                                                notifyDataSetChanged();
                                            }
                                        }
                                    }
                                }
                            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).show();
                }
                // Returning true consumes the long press so no click follows, even for an empty
                // slot.
                return true;
            }
        });
        // Both branches set both views because a recycled holder keeps its old visibility.
        if (StringUtils.notEmpty(getItem(position))) {
            alarmRecyclerViewHolder.time_tv.setText(getItem(position));
            alarmRecyclerViewHolder.time_tv.setVisibility(View.VISIBLE);
            alarmRecyclerViewHolder.time_iv.setVisibility(View.GONE);
        } else {
            alarmRecyclerViewHolder.time_tv.setVisibility(View.GONE);
            alarmRecyclerViewHolder.time_iv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public View createView(ViewGroup parent, int viewType) {
        // The view is inflated with a null parent, so layout params from the XML root are not
        // applied; showData sets the size instead.
        return View.inflate(context, R.layout.item_alarm_recycler, null);
    }

    @Override
    public RecyclerViewHolderBase createViewHolder(View view) {
        return new AlarmRecyclerViewHolder(view);
    }

    public class AlarmRecyclerViewHolder extends RecyclerViewHolderBase {

        @Bind(R.id.time_rl)
        RelativeLayout time_rl;

        @Bind(R.id.time_iv)
        ImageView time_iv;

        @Bind(R.id.time_tv)
        TextView time_tv;

        /**
         * The base holder is built first, then ButterKnife fills the three fields from the cell
         * view.
         */
        public AlarmRecyclerViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * The time string comes from AlarmInfo and is compared as text with every slot, so a match at
     * any position shows a toast and leaves the list unchanged.
     */
    private void AddTimeView(int hourOfDay, int minute, int position) {
        AlarmInfo alarm = new AlarmInfo(hourOfDay, minute);
        boolean isExist = false;
        //检查是否存在相同的闹钟
        for (String alarmTime : dataList) {
            if (alarmTime.equals(alarm.getTime())) {
                isExist = true;
                break;
            }
        }
        if (isExist) {
            ToastUtil.showToast("闹钟已存在");
            return;
        }
        // The slot's value is replaced in place, overwriting any time it already held.
        dataList.set(position, alarm.getTime());
        notifyDataSetChanged();
    }
}
