/*
 * Binds the rightTV and name_et fields of a UserNameInputActivity by view id, and sends debounced
 * clicks on rightTV to its AddName method. unbind clears both fields again.
 */
package com.solmefen.yiddcustomer.activity.task;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solmefen.yiddcustomer.R;

// Generated code from Butter Knife. Do not modify!
public class UserNameInputActivity$$ViewBinder<T extends UserNameInputActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rightTV, "field 'rightTV' and method 'AddName'");
    target.rightTV = finder.castView(view, R.id.rightTV, "field 'rightTV'");
    // Only rightTV gets a listener. name_et is bound as a field and receives no handler here.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.AddName();
        }
      });
    view = finder.findRequiredView(source, R.id.name_et, "field 'name_et'");
    target.name_et = finder.castView(view, R.id.name_et, "field 'name_et'");
  }

  /**
   * The listener on rightTV is not removed, only the field references.
   */
  @Override public void unbind(T target) {
    target.rightTV = null;
    target.name_et = null;
  }
}
