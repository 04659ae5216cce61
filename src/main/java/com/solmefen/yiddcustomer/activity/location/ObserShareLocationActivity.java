/*
 * Shows another user's shared location on an AMap 2D map next to the device's own position.
 * initAMap hands the saved state to the MapView, and initView registers for the
 * Constant.Action.LOCATED broadcast, fetches the map, hides the built-in controls and starts
 * location. initData reads the "location" extra and places the friend marker; it relies on aMap
 * from initView, so initView must run first. Each LOCATED broadcast redraws the own-position
 * marker from Variable.location, and the camera follows only after the locate button is pressed.
 */
package com.solmefen.yiddcustomer.activity.location;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import butterknife.Bind;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.solmefen.yiddcustomer.R;
import com.solmefen.yiddcustomer.config.Constant;
import com.solmefen.yiddcustomer.base.BaseActivity;
import com.solmefen.yiddcustomer.base.CustomerApplication;
import com.solmefen.yiddcustomer.config.Variable;

import io.rong.message.LocationMessage;

/**
 * 共享位置页面
 */
public class ObserShareLocationActivity extends BaseActivity {

	/**
	 * The lifecycle callbacks below forward to this view, which AMap's MapView needs in order to
	 * draw and to release its resources.
	 */
	@Bind(R.id.mapView)
	protected MapView mapView;
	@Bind(R.id.locationButton)
	protected ImageButton locationButton;

	private AMap aMap;
	private UiSettings mUiSettings;
	/**
	 * Own-position marker; the receiver destroys it before adding the next, so at most one self
	 * marker stays on the map.
	 */
	private Marker nowMarker = null;
	/**
	 * One-shot flag: set by the locate button and cleared after a single camera move, so only a
	 * requested fix recenters the map.
	 */
	private boolean isLocated = false;
	/**
	 * Stays null when the intent has no "location" extra, and then no friend marker is drawn.
	 */
	private LocationMessage currentLocationMessage;

	@Override
	protected int setLayoutId() {
		return R.layout.activity_obser_share_location_baidu;
	}

	@Override
	protected void initAMap(Bundle savedInstanceState) {
		super.initAMap(savedInstanceState);
		mapView.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() {
		registerReceiver(receiver, new IntentFilter(Constant.Action.LOCATED));
		// getMap is called only once per instance, so the aMap and mUiSettings pair stay
		// consistent.
		if (aMap == null) {
			aMap = mapView.getMap();
			mUiSettings = aMap.getUiSettings();
		}

		mUiSettings.setZoomControlsEnabled(false);
		mUiSettings.setMyLocationButtonEnabled(false);

		// 开启定位功能
		CustomerApplication.getInstance().startLocation();

		locationButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The flag is set before location starts, so the next LOCATED broadcast moves the
				// camera.
				isLocated = true;
				CustomerApplication.getInstance().startLocation();
			}
		});
	}

	@Override
	protected boolean backButtonIsVisible() {
		return true;
	}

	@Override
	protected String setActionBarTitle() {
		return "位置";
	}

	@Override
	protected void initData() {
		if (getIntent().hasExtra("location")) {
			currentLocationMessage = getIntent().getParcelableExtra("location");
		}
		if (currentLocationMessage != null) {
			LatLng ll = new LatLng(currentLocationMessage.getLat(), currentLocationMessage.getLng());
			currentLocationMessage.setLat(ll.latitude);
			currentLocationMessage.setLng(ll.longitude);
			// An anchor of 0.5, 0.5 centres the icon on the point rather than placing its bottom
			// edge there.
			aMap.addMarker(new MarkerOptions().anchor(0.5f,0.5f).position(ll)
					.icon(BitmapDescriptorFactory.fromResource(R.mipmap.location_sharing_icon_friend)));
			// Zoom level 16 is also used when the camera follows the user's own fix.
			aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(ll, 16f));
		}
	}

	@Override
	protected void onDestroy() {
		mapView.onDestroy();
		super.onDestroy();
		// Pairs with registerReceiver in initView.
		unregisterReceiver(receiver);
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The fix is read from the shared field, not from the intent, so the broadcast only
			// signals that a new value exists.
			AMapLocation location = Variable.location;
			if (location == null || mapView == null) {
				return;
			}
			if (nowMarker != null) {
				nowMarker.destroy();
			}
			nowMarker = aMap.addMarker(new MarkerOptions()
					.position(new LatLng(location.getLatitude(), location.getLongitude())).anchor(0.5f, 0.5f)
					.icon(BitmapDescriptorFactory.fromResource(R.mipmap.location_sharing_icon_myself)));
			mUiSettings.setMyLocationButtonEnabled(false);
			mUiSettings.setZoomControlsEnabled(false);
			// Without a button press, background fixes move the marker but leave the camera where
			// it is.
			if (isLocated) {
				aMap.animateCamera(
						CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(), location.getLongitude()),16f));
				isLocated = false;
			}
		}
	};
}
