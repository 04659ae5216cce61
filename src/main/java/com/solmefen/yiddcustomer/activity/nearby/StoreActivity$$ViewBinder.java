/*
 * Sets a StoreActivity's mapView field to the view with id mapView when binding, failing if that
 * view is absent. On unbind it clears the field so the activity no longer holds the view.
 */
package com.solmefen.yiddcustomer.activity.nearby;

import android.view.View;

import butterknife.ButterKnife;

import com.amap.api.maps2d.MapView;
import com.solmefen.yiddcustomer.R;

public class StoreActivity$$ViewBinder<T extends com.solmefen.yiddcustomer.activity.nearby.StoreActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mapView, "field 'mapView'");
    target.mapView = finder.castView(view, R.id.mapView, "field 'mapView'");
  }

  @Override
  public void unbind(T target) {
    target.mapView = null;
  }
}
