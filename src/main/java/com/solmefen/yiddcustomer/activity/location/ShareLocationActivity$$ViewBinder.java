/*
 * Binds the share-location screen's map, marker image, place list, send label and location button
 * from the inflated layout onto fields of a ShareLocationActivity, and wires taps on the send
 * label to the activity's sendButtonOnClick. bind must run before the activity reads those fields,
 * and unbind nulls them again.
 */
package com.solmefen.yiddcustomer.activity.location;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.amap.api.maps2d.MapView;
import com.solmefen.yiddcustomer.R;

public class ShareLocationActivity$$ViewBinder<T extends com.solmefen.yiddcustomer.activity.location.ShareLocationActivity> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, and the quoted text names the field in the error raised if the
    // layout lacks that id.
    view = finder.findRequiredView(source, R.id.mapView, "field 'mapView'");
    target.mapView = finder.<MapView>castView(view, R.id.mapView, "field 'mapView'");
    view = finder.findRequiredView(source, R.id.location_mark_img, "field 'locationMarkImg'");
    target.locationMarkImg = finder.<ImageView>castView(view, R.id.location_mark_img, "field 'locationMarkImg'");
    view = finder.findRequiredView(source, R.id.poi_list_view, "field 'poiListView'");
    target.poiListView = finder.<ListView>castView(view, R.id.poi_list_view, "field 'poiListView'");
    // One view backs both the field and the click handler, so it is looked up once and the message
    // names both.
    view = finder.findRequiredView(source, R.id.rightTV, "field 'sendTextView' and method 'sendButtonOnClick'");
    target.sendTextView = finder.<TextView>castView(view, R.id.rightTV, "field 'sendTextView'");
    // The debouncing listener drops a second tap that arrives before the first one's click is
    // handled, so sendButtonOnClick runs once per rapid double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendButtonOnClick();
      }
    });
    view = finder.findRequiredView(source, R.id.locationButton, "field 'locationButton'");
    target.locationButton = finder.<ImageButton>castView(view, R.id.locationButton, "field 'locationButton'");
  }

  @Override
  public void unbind(T target) {
    // Only the field references are cleared; the click listener set in bind stays on the view.
    target.mapView = null;
    target.locationMarkImg = null;
    target.poiListView = null;
    target.sendTextView = null;
    target.locationButton = null;
  }
}
