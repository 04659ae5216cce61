/*
 * Binds the introduction text field and the right-hand text view of the introduction screen to the
 * target activity's fields, and clears both in unbind. Each lookup is required, so a layout
 * lacking either id throws during bind.
 */
package com.solmefen.yiddcustomer.activity.group;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.solmefen.yiddcustomer.R;

public class GroupIntroductActivity$$ViewBinder<T extends GroupIntroductActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.introduct_et, "field 'introduct_et'");
    target.introduct_et = finder.castView(view, R.id.introduct_et, "field 'introduct_et'");
    view = finder.findRequiredView(source, R.id.rightTV, "field 'rightTV'");
    target.rightTV = finder.castView(view, R.id.rightTV, "field 'rightTV'");
  }

  @Override public void unbind(T target) {
    target.introduct_et = null;
    target.rightTV = null;
  }
}
