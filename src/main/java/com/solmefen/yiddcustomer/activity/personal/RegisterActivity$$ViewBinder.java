/*
 * Binds the registration screen's inputs and buttons into the target activity and routes its taps
 * to two handlers. Three views (captchaBtn, pwdIV and protocolTV) share onClick, which receives
 * the tapped view. registerBtn calls register with no argument.
 */
package com.solmefen.yiddcustomer.activity.personal;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solmefen.yiddcustomer.R;

public class RegisterActivity$$ViewBinder<T extends RegisterActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.phoneET, "field 'phoneET'");
    target.phoneET = finder.castView(view, R.id.phoneET, "field 'phoneET'");
    view = finder.findRequiredView(source, R.id.captchaBtn, "field 'captchaBtn' and method 'onClick'");
    target.captchaBtn = finder.castView(view, R.id.captchaBtn, "field 'captchaBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.captchaET, "field 'captchaET'");
    target.captchaET = finder.castView(view, R.id.captchaET, "field 'captchaET'");
    view = finder.findRequiredView(source, R.id.pwdET, "field 'pwdET'");
    target.pwdET = finder.castView(view, R.id.pwdET, "field 'pwdET'");
    view = finder.findRequiredView(source, R.id.pwdIV, "field 'pwdIV' and method 'onClick'");
    target.pwdIV = finder.castView(view, R.id.pwdIV, "field 'pwdIV'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // protocolTV is looked up only to attach a listener and is never stored, so unbind has nothing
    // to clear for it.
    view = finder.findRequiredView(source, R.id.protocolTV, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // registerBtn likewise has no field, and its handler drops the clicked view.
    view = finder.findRequiredView(source, R.id.registerBtn, "method 'register'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.register();
      }
    });
  }

  /**
   * Clears the five stored fields; the listeners set in bind remain on their views.
   */
  @Override public void unbind(T target) {
    target.phoneET = null;
    target.captchaBtn = null;
    target.captchaET = null;
    target.pwdET = null;
    target.pwdIV = null;
  }
}
