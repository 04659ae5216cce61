/*
 * Binds four views of a row to a TodayTaskAdapter.ViewHolder: bind finds task_time_tv,
 * task_product_tv, task_dose_tv and task_user_tv in source and casts each to its field's type, and
 * unbind sets them back to null.
 */
package com.solmefen.yiddcustomer.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.solmefen.yiddcustomer.R;

public class TodayTaskAdapter$ViewHolder$$ViewBinder<T extends TodayTaskAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.task_time_tv, "field 'task_time_tv'");
    // castView fails, naming the field, if the view found is not of the field's declared type.
    target.task_time_tv = finder.castView(view, R.id.task_time_tv, "field 'task_time_tv'");
    view = finder.findRequiredView(source, R.id.task_product_tv, "field 'task_product_tv'");
    target.task_product_tv = finder.castView(view, R.id.task_product_tv, "field 'task_product_tv'");
    view = finder.findRequiredView(source, R.id.task_dose_tv, "field 'task_dose_tv'");
    target.task_dose_tv = finder.castView(view, R.id.task_dose_tv, "field 'task_dose_tv'");
    view = finder.findRequiredView(source, R.id.task_user_tv, "field 'task_user_tv'");
    target.task_user_tv = finder.castView(view, R.id.task_user_tv, "field 'task_user_tv'");
  }

  /**
   * Only the field references are dropped; the views themselves are left untouched.
   */
  @Override public void unbind(T target) {
    target.task_time_tv = null;
    target.task_product_tv = null;
    target.task_dose_tv = null;
    target.task_user_tv = null;
  }
}
