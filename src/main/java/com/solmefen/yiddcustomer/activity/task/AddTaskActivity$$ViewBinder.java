/*
 * Connects AddTaskActivity to its inflated layout. bind looks up four views by id and stores them
 * in the activity's fields. It then attaches click listeners to four other views, and each
 * listener calls one of the activity's handler methods. unbind drops the field references. bind
 * must run after the layout exists and before the activity reads those fields.
 */
package com.solmefen.yiddcustomer.activity.task;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solmefen.yiddcustomer.R;

public class AddTaskActivity$$ViewBinder<T extends AddTaskActivity> implements ButterKnife.ViewBinder<T> {
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each lookup is required, so a layout lacking any of these ids makes bind fail at once;
        // the quoted text only names the field or method in that error.
        view = finder.findRequiredView(source, R.id.drug_tv, "field 'drug_tv'");
        target.drug_tv = finder.castView(view, R.id.drug_tv, "field 'drug_tv'");
        view = finder.findRequiredView(source, R.id.dose_et, "field 'dose_et'");
        target.dose_et = finder.castView(view, R.id.dose_et, "field 'dose_et'");
        view = finder.findRequiredView(source, R.id.user_tv, "field 'user_tv'");
        target.user_tv = finder.castView(view, R.id.user_tv, "field 'user_tv'");
        view = finder.findRequiredView(source, R.id.alarm_rv, "field 'alarm_rv'");
        target.alarm_rv = finder.castView(view, R.id.alarm_rv, "field 'alarm_rv'");
        view = finder.findRequiredView(source, R.id.drug_ll, "method 'SelectProduct'");
        // The debouncing listener ignores further clicks until the current one has been
        // dispatched, so a quick double tap runs SelectProduct once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View view) {
                target.SelectProduct();
            }
        });
        view = finder.findRequiredView(source, R.id.user_ll, "method 'AddUserName'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View view) {
                target.AddUserName();
            }
        });
        view = finder.findRequiredView(source, R.id.right_ib, "method 'ScanCode'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View view) {
                target.ScanCode();
            }
        });
        view = finder.findRequiredView(source, R.id.submmit_btn, "method 'SubmitTask'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View view) {
                target.SubmitTask();
            }
        });
    }

    /**
     * Only the four view fields are cleared; the click listeners stay on their views and still
     * refer to target.
     */
    public void unbind(T target) {
        target.drug_tv = null;
        target.dose_et = null;
        target.user_tv = null;
        target.alarm_rv = null;
    }
}
