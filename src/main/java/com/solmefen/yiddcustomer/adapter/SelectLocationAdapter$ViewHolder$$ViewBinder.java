/*
 * Fills the four view fields of a SelectLocationAdapter.ViewHolder from a row view and clears them
 * again: bind finds each id in source and casts it to the field's type, and unbind sets the same
 * four fields back to null.
 */
package com.solmefen.yiddcustomer.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.solmefen.yiddcustomer.R;

public class SelectLocationAdapter$ViewHolder$$ViewBinder<T extends SelectLocationAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A missing id makes findRequiredView throw with the quoted field in its message, so the
    // fields after it stay unset.
    view = finder.findRequiredView(source, R.id.location_check_iv, "field 'location_check_iv'");
    target.location_check_iv = finder.castView(view, R.id.location_check_iv, "field 'location_check_iv'");
    view = finder.findRequiredView(source, R.id.current_tv, "field 'current_tv'");
    target.current_tv = finder.castView(view, R.id.current_tv, "field 'current_tv'");
    view = finder.findRequiredView(source, R.id.building_tv, "field 'building_tv'");
    target.building_tv = finder.castView(view, R.id.building_tv, "field 'building_tv'");
    view = finder.findRequiredView(source, R.id.location_tv, "field 'location_tv'");
    target.location_tv = finder.castView(view, R.id.location_tv, "field 'location_tv'");
  }

  @Override public void unbind(T target) {
    target.location_check_iv = null;
    target.current_tv = null;
    target.building_tv = null;
    target.location_tv = null;
  }
}
