/*
 * Binds MyOrderActivity's viewPager and tabs by id from source into its fields, with no click
 * listeners; unbind nulls both.
 */
package com.solmefen.yiddcustomer.activity.personal;

import android.view.View;

import butterknife.ButterKnife;

import com.solmefen.yiddcustomer.R;

public class MyOrderActivity$$ViewBinder<T extends MyOrderActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // A missing id makes findRequiredView fail with "field 'viewPager'" in the message.
    view = finder.findRequiredView(source, R.id.viewPager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.viewPager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.tabs, "field 'tabs'");
    target.tabs = finder.castView(view, R.id.tabs, "field 'tabs'");
  }

  @Override
  public void unbind(T target) {
    target.viewPager = null;
    target.tabs = null;
  }
}
