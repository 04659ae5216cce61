/*
 * Attaches four views of a task row to a TaskListAdapter.ViewHolder and detaches them again. bind
 * resolves each id in source in the order written and casts the view to the type of the matching
 * field. unbind nulls all four so the holder keeps no reference to the row's views.
 */
package com.solmefen.yiddcustomer.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.solmefen.yiddcustomer.R;

public class TaskListAdapter$ViewHolder$$ViewBinder<T extends TaskListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // If an id is missing, findRequiredView throws with the quoted field in its message, and the
    // fields after it stay unset.
    view = finder.findRequiredView(source, R.id.task_user_name_tv, "field 'task_user_name_tv'");
    target.task_user_name_tv = finder.castView(view, R.id.task_user_name_tv, "field 'task_user_name_tv'");
    view = finder.findRequiredView(source, R.id.task_product_name_tv, "field 'task_product_name_tv'");
    target.task_product_name_tv = finder.castView(view, R.id.task_product_name_tv, "field 'task_product_name_tv'");
    view = finder.findRequiredView(source, R.id.task_product_dose_tv, "field 'task_product_dose_tv'");
    target.task_product_dose_tv = finder.castView(view, R.id.task_product_dose_tv, "field 'task_product_dose_tv'");
    view = finder.findRequiredView(source, R.id.task_product_alarm_tv, "field 'task_product_alarm_tv'");
    target.task_product_alarm_tv = finder.castView(view, R.id.task_product_alarm_tv, "field 'task_product_alarm_tv'");
  }

  @Override public void unbind(T target) {
    target.task_user_name_tv = null;
    target.task_product_name_tv = null;
    target.task_product_dose_tv = null;
    target.task_product_alarm_tv = null;
  }
}
