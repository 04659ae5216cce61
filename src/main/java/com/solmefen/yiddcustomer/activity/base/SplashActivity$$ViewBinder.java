/*
 * Finds the splash layout's pager, its two indicator images and the indicator bar by id, and
 * assigns them to the matching SplashActivity fields. It nulls all four fields on unbind. Every
 * lookup is required, so a layout missing any of these ids fails at bind time instead of leaving a
 * field null.
 */
package com.solmefen.yiddcustomer.activity.base;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.solmefen.yiddcustomer.R;

public class SplashActivity$$ViewBinder<T extends SplashActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.viewPager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.viewPager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.leftIV, "field 'leftIV'");
    target.leftIV = finder.castView(view, R.id.leftIV, "field 'leftIV'");
    view = finder.findRequiredView(source, R.id.centerIV, "field 'centerIV'");
    target.centerIV = finder.castView(view, R.id.centerIV, "field 'centerIV'");
    view = finder.findRequiredView(source, R.id.barRL, "field 'barRL'");
    target.barRL = finder.castView(view, R.id.barRL, "field 'barRL'");
  }

  @Override
  public void unbind(T target) {
    target.viewPager = null;
    target.leftIV = null;
    target.centerIV = null;
    target.barRL = null;
  }
}
