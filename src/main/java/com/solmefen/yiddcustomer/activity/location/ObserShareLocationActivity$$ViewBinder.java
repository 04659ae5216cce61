/*
 * Binds the map view and the location button of an ObserShareLocationActivity to views found by id
 * under the given source, casting each to its field's type, and drops both references on unbind.
 */
package com.solmefen.yiddcustomer.activity.location;

import android.view.View;
import android.widget.ImageButton;

import butterknife.ButterKnife;

import com.amap.api.maps2d.MapView;
import com.solmefen.yiddcustomer.R;

public class ObserShareLocationActivity$$ViewBinder<T extends ObserShareLocationActivity>
        implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The quoted text names the field only for ButterKnife's error message when this required
        // view is not found.
        view = finder.findRequiredView(source, R.id.mapView, "field 'mapView'");
        target.mapView = finder.castView(view, R.id.mapView, "field 'mapView'");
        view = finder.findRequiredView(source, R.id.locationButton, "field 'locationButton'");
        target.locationButton = finder.castView(view, R.id.locationButton, "field 'locationButton'");
    }

    @Override public void unbind(T target) {
        target.mapView = null;
        target.locationButton = null;
    }
}
