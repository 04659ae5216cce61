/*
 * Binds LoginActivity's views by id from source and wires its clicks. The phone field, password
 * field and rightTV are stored on the activity. Clicks on rightTV and forgetPwdTV go through
 * debouncing listeners to onClick, and clicks on loginBtn go to login. unbind clears the three
 * stored fields.
 */
package com.solmefen.yiddcustomer.activity.personal;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solmefen.yiddcustomer.R;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from source, and the quoted description names
    // the field or method in that failure message.
    view = finder.findRequiredView(source, R.id.phoneET, "field 'phoneET'");
    target.phoneET = finder.castView(view, R.id.phoneET, "field 'phoneET'");
    view = finder.findRequiredView(source, R.id.pwdET, "field 'pwdET'");
    target.pwdET = finder.castView(view, R.id.pwdET, "field 'pwdET'");
    view = finder.findRequiredView(source, R.id.rightTV, "field 'rightTV' and method 'onClick'");
    target.rightTV = finder.castView(view, R.id.rightTV, "field 'rightTV'");
    // view still holds rightTV here, so one lookup serves both the field and this listener, and
    // rapid repeat clicks are suppressed.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    // forgetPwdTV is not stored on the activity; it gets only a listener, so unbind has nothing to
    // clear for it.
    view = finder.findRequiredView(source, R.id.forgetPwdTV, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.loginBtn, "method 'login'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.login();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the stored fields are nulled.
    target.phoneET = null;
    target.pwdET = null;
    target.rightTV = null;
  }
}
