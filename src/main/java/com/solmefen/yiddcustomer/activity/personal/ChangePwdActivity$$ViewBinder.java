/*
 * Connects the two password inputs to ChangePwdActivity and attaches the confirm button to its
 * onClick. The button is looked up only to attach its listener, so it gets no field, and unbind
 * clears just the two inputs.
 */
package com.solmefen.yiddcustomer.activity.personal;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solmefen.yiddcustomer.R;

public class ChangePwdActivity$$ViewBinder<T extends com.solmefen.yiddcustomer.activity.personal.ChangePwdActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.oldPwdET, "field 'oldPwdET'");
    target.oldPwdET = finder.castView(view, R.id.oldPwdET, "field 'oldPwdET'");
    view = finder.findRequiredView(source, R.id.newPwdET, "field 'newPwdET'");
    target.newPwdET = finder.castView(view, R.id.newPwdET, "field 'newPwdET'");
    // The message names only the method because confirmBtn is needed solely to attach the click
    // listener, not stored on the target.
    view = finder.findRequiredView(source, R.id.confirmBtn, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.oldPwdET = null;
    target.newPwdET = null;
  }
}
