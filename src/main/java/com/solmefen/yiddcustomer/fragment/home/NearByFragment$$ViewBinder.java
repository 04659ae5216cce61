/*
 * Looks up the viewPager and tabs views by id in the source and assigns them, cast to their field
 * types, to the target NearByFragment; unbind clears both fields so the fragment stops holding the
 * views.
 */
package com.solmefen.yiddcustomer.fragment.home;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.solmefen.yiddcustomer.R;
import com.solmefen.yiddcustomer.view.SlidingTabLayout;

public class NearByFragment$$ViewBinder<T extends NearByFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails at bind time when the id is absent, naming the quoted field in the
    // error, instead of leaving a null field.
    view = finder.findRequiredView(source, R.id.viewPager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.viewPager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.tabs, "field 'tabs'");
    target.tabs = finder.castView(view, R.id.tabs, "field 'tabs'");
  }

  @Override public void unbind(T target) {
    target.viewPager = null;
    target.tabs = null;
  }
}
