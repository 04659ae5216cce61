/*
 * Connects the change-phone screen's views to its activity. bind stores rightTV and editText in
 * the target and sends clicks on rightTV to the target's onClick, and unbind nulls both fields.
 */
package com.solmefen.yiddcustomer.activity.personal;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solmefen.yiddcustomer.R;

public class ChangePhoneActivity$$ViewBinder<T extends com.solmefen.yiddcustomer.activity.personal.ChangePhoneActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rightTV, "field 'rightTV' and method 'onClick'");
    target.rightTV = finder.castView(view, R.id.rightTV, "field 'rightTV'");
    // DebouncingOnClickListener ignores clicks that come in quick succession, so rapid taps on
    // rightTV reach onClick once instead of several times.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.editText, "field 'editText'");
    target.editText = finder.castView(view, R.id.editText, "field 'editText'");
  }

  @Override public void unbind(T target) {
    target.rightTV = null;
    target.editText = null;
  }
}
