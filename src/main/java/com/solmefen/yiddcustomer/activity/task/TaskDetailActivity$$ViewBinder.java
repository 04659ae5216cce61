/*
 * Binds TaskDetailActivity's four text views and two buttons to its fields. It wires the buttons
 * to completedTask and delayAlarm through debounced listeners. Every lookup uses findRequiredView,
 * so a missing id fails during bind rather than at first use. unbind sets all six fields to null.
 */
package com.solmefen.yiddcustomer.activity.task;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solmefen.yiddcustomer.R;

public class TaskDetailActivity$$ViewBinder<T extends TaskDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.task_time_tv, "field 'task_time_tv'");
    target.task_time_tv = finder.castView(view, R.id.task_time_tv, "field 'task_time_tv'");
    view = finder.findRequiredView(source, R.id.task_user_tv, "field 'task_user_tv'");
    target.task_user_tv = finder.castView(view, R.id.task_user_tv, "field 'task_user_tv'");
    view = finder.findRequiredView(source, R.id.task_product_tv, "field 'task_product_tv'");
    target.task_product_tv = finder.castView(view, R.id.task_product_tv, "field 'task_product_tv'");
    view = finder.findRequiredView(source, R.id.task_dose_tv, "field 'task_dose_tv'");
    target.task_dose_tv = finder.castView(view, R.id.task_dose_tv, "field 'task_dose_tv'");
    // done_btn is both a field and a click source, so one lookup serves both: the view is cast and
    // stored, then given its listener.
    view = finder.findRequiredView(source, R.id.done_btn, "field 'done_btn' and method 'completedTask'");
    target.done_btn = finder.castView(view, R.id.done_btn, "field 'done_btn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.completedTask();
      }
    });
    view = finder.findRequiredView(source, R.id.delay_btn, "field 'delay_btn' and method 'delayAlarm'");
    target.delay_btn = finder.castView(view, R.id.delay_btn, "field 'delay_btn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // Unlike completedTask, delayAlarm takes the clicked view, so the listener passes p0 on.
        target.delayAlarm(p0);
      }
    });
  }

  /**
   * After unbind, the activity's view fields are null and must not be used until bind runs again.
   */
  @Override public void unbind(T target) {
    target.task_time_tv = null;
    target.task_user_tv = null;
    target.task_product_tv = null;
    target.task_dose_tv = null;
    target.done_btn = null;
    target.delay_btn = null;
  }
}
