/*
 * Binds five views of a SelectLocationActivity by id: the map, the location mark image, the poi
 * list, the manual input layout and the location button. bind finds each view under the source and
 * casts it to its field's type. The manual input layout also gets a click listener that calls
 * ManualInput on the target. unbind sets all five fields back to null.
 */
package com.solmefen.yiddcustomer.activity.location;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.amap.api.maps2d.MapView;
import com.solmefen.yiddcustomer.R;

public class SelectLocationActivity$$ViewBinder<T extends SelectLocationActivity>
        implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.mapView, "field 'mapView'");
        target.mapView = finder.castView(view, R.id.mapView, "field 'mapView'");
        view = finder.findRequiredView(source, R.id.location_mark_img, "field 'locationMarkImg'");
        target.locationMarkImg = finder.castView(view, R.id.location_mark_img, "field 'locationMarkImg'");
        view = finder.findRequiredView(source, R.id.poi_list_view, "field 'poiListView'");
        target.poiListView = finder.castView(view, R.id.poi_list_view, "field 'poiListView'");
        // The description names both the field and the ManualInput method, because both depend on
        // this one view.
        view = finder.findRequiredView(source, R.id.manual_input_ll, "field 'manual_input_ll' and method 'ManualInput'");
        target.manual_input_ll = finder.castView(view, R.id.manual_input_ll, "field 'manual_input_ll'");
        // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap
        // does not call ManualInput twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View view) {
                target.ManualInput();
            }
        });
        view = finder.findRequiredView(source, R.id.locationButton, "field 'locationButton'");
        target.locationButton = finder.castView(view, R.id.locationButton, "field 'locationButton'");
    }

    @Override public void unbind(T target) {
        target.mapView = null;
        target.locationMarkImg = null;
        target.poiListView = null;
        target.manual_input_ll = null;
        target.locationButton = null;
    }
}
