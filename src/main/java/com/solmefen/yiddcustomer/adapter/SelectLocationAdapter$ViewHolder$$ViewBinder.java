package com.solmefen.yiddcustomer.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.solmefen.yiddcustomer.R;

public class SelectLocationAdapter$ViewHolder$$ViewBinder<T extends SelectLocationAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.location_check_iv, "field 'location_check_iv'");
    target.location_check_iv = (ImageView) finder.castView(view, R.id.location_check_iv, "field 'location_check_iv'");
    view = (View) finder.findRequiredView(source, R.id.current_tv, "field 'current_tv'");
    target.current_tv = (TextView) finder.castView(view, R.id.current_tv, "field 'current_tv'");
    view = (View) finder.findRequiredView(source, R.id.building_tv, "field 'building_tv'");
    target.building_tv = (TextView) finder.castView(view, R.id.building_tv, "field 'building_tv'");
    view = (View) finder.findRequiredView(source, R.id.location_tv, "field 'location_tv'");
    target.location_tv = (TextView) finder.castView(view, R.id.location_tv, "field 'location_tv'");
  }

  @Override public void unbind(T target) {
    target.location_check_iv = null;
    target.current_tv = null;
    target.building_tv = null;
    target.location_tv = null;
  }
}
