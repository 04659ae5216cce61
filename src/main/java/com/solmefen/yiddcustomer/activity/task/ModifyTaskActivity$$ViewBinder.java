/*
 * Connects views in a ModifyTaskActivity layout to its fields and click handlers through the
 * ButterKnife Finder. bind looks up each view by id, stores drug_tv, dose_et, user_tv and alarm_rv
 * on the target, and attaches debounced click listeners that call ScanCode, SubmitTask,
 * AddUserName and SelectProduct. unbind clears only those four view fields.
 */
package com.solmefen.yiddcustomer.activity.task;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solmefen.yiddcustomer.R;

public class ModifyTaskActivity$$ViewBinder<T extends ModifyTaskActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails at bind time if the id is absent, and uses the quoted description in
    // its error message.
    view = finder.findRequiredView(source, R.id.drug_tv, "field 'drug_tv'");
    // castView converts the found view to the field's declared type and reports the same
    // description if the types do not match.
    target.drug_tv = finder.castView(view, R.id.drug_tv, "field 'drug_tv'");
    view = finder.findRequiredView(source, R.id.dose_et, "field 'dose_et'");
    target.dose_et = finder.castView(view, R.id.dose_et, "field 'dose_et'");
    view = finder.findRequiredView(source, R.id.user_tv, "field 'user_tv'");
    target.user_tv = finder.castView(view, R.id.user_tv, "field 'user_tv'");
    view = finder.findRequiredView(source, R.id.alarm_rv, "field 'alarm_rv'");
    target.alarm_rv = finder.castView(view, R.id.alarm_rv, "field 'alarm_rv'");
    // right_ib is looked up only for its listener, so no field keeps a reference to it.
    view = finder.findRequiredView(source, R.id.right_ib, "method 'ScanCode'");
    // A debouncing listener ignores a click that arrives right after another one, so a fast double
    // tap triggers ScanCode once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.ScanCode();
      }
    });
    view = finder.findRequiredView(source, R.id.submmit_btn, "method 'SubmitTask'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.SubmitTask();
      }
    });
    view = finder.findRequiredView(source, R.id.user_ll, "method 'AddUserName'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.AddUserName();
      }
    });
    view = finder.findRequiredView(source, R.id.drug_ll, "method 'SelectProduct'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.SelectProduct();
      }
    });
  }

  /**
   * Clears only the fields that bind assigned.
   */
  @Override public void unbind(T target) {
    target.drug_tv = null;
    target.dose_et = null;
    target.user_tv = null;
    target.alarm_rv = null;
  }
}
