/*
 * Shows one drugstore, passed in as the "store" extra, on an AMap 2D map, and adds a marker for
 * each store in the "storeList" extra. Each marker stores its Drugstore as JSON in the snippet,
 * and getInfoWindow parses it back through render to fill a custom info window. The activity
 * forwards its lifecycle callbacks to the MapView. initData uses aMap and so relies on initView
 * having assigned it first.
 */
package com.solmefen.yiddcustomer.activity.nearby;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.BitmapDescriptor;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solmefen.yiddcustomer.R;
import com.solmefen.yiddcustomer.base.BaseActivity;
import com.solmefen.yiddcustomer.models.Drugstore;
import com.solmefen.yiddcustomer.utils.AMapUtil;
import com.solmefen.yiddcustomer.utils.GlideImageLoaderUtils;

import java.util.ArrayList;

public class StoreActivity extends BaseActivity implements AMap.OnMapLoadedListener, AMap.OnMarkerClickListener,
        AMap.OnInfoWindowClickListener, AMap.InfoWindowAdapter {

    /**
     * Fetched once from mapView in initView and reused on later calls.
     */
    private AMap aMap;
    private UiSettings mUiSettings;
    @Bind(R.id.mapView)
    protected MapView mapView = null;
    private MarkerOptions markerOption;
    /**
     * Built once in initData from layout_location and shared by every marker, including those
     * added later through handler posts.
     */
    private BitmapDescriptor location = null;

    @Override
    protected void onResume() {
        super.onResume();
        // MapView must receive the activity's lifecycle: it resumes after super and pauses or is
        // destroyed before super.
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        mapView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mapView.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_store;
    }

    @Override
    protected String setActionBarTitle() {
        return "门店";
    }

    @Override
    protected boolean backButtonIsVisible() {
        return true;
    }

    @Override
    protected void initAMap(Bundle savedInstanceState) {
        super.initAMap(savedInstanceState);
        // MapView needs onCreate with the saved state before initView asks it for its map.
        mapView.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        // The null check lets initView run again without fetching the map twice, and clear() drops
        // any markers left from a previous run.
        if (aMap == null) {
            aMap = mapView.getMap();
            mUiSettings = aMap.getUiSettings();
        }
        aMap.clear();
        mUiSettings.setZoomControlsEnabled(false);
        aMap.setOnMapLoadedListener(this);
        aMap.setOnMarkerClickListener(this);
        aMap.setOnInfoWindowClickListener(this);
        // With this activity as the adapter, every marker's info window comes from getInfoWindow
        // below.
        aMap.setInfoWindowAdapter(this);
    }

    @Override
    protected void initData() {
        location = BitmapDescriptorFactory.fromView(View.inflate(mContext, R.layout.layout_location, null));
        // The "store" extra must be present and its lat/lng must parse as doubles, or initData
        // throws here.
        Drugstore store = (Drugstore) getIntent().getSerializableExtra("store");
        // Coordinates go through bd09_To_Gcj02 before use; list markers get the same conversion,
        // so all markers share one coordinate system.
        LatLng storeLatLng = AMapUtil.bd09_To_Gcj02(Double.parseDouble(store.getLat()), Double.parseDouble(store.getLng()));
        aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(storeLatLng, 19));
        markerOption = new MarkerOptions();
        markerOption.position(storeLatLng);
        markerOption.title(store.getName());
        // The whole store travels in the snippet so render can rebuild it without another lookup.
        String storeJson = new Gson().toJson(store, Drugstore.class);
        markerOption.snippet(storeJson);
        markerOption.icon(location);
        Marker nowMarker = aMap.addMarker(markerOption);
        // Opens the chosen store's window right away, which calls getInfoWindow for this marker.
        nowMarker.showInfoWindow();
        ArrayList<Drugstore> stores = (ArrayList<Drugstore>) getIntent().getSerializableExtra("storeList");
        for (final Drugstore drugstore : stores) {
            // Each list store is added in its own posted Runnable, so the markers appear over
            // later message-loop turns instead of all inside initData.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    String storeJson = new Gson().toJson(drugstore, Drugstore.class);
                    MarkerOptions options = new MarkerOptions().position(AMapUtil.bd09_To_Gcj02
                            (Double.parseDouble(drugstore.getLat()), Double.parseDouble(drugstore.getLng())))
                            .title(drugstore.getName()).snippet(storeJson).icon(location);
                    aMap.addMarker(options);
                }
            });
        }
    }

    @Override
    public void onMapLoaded() {

    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Returning false leaves the click to the map's default handling.
        return false;
    }

    @Override
    public void onInfoWindowClick(Marker marker) {

    }

    /**
     * 自定义infowindow窗口
     */
    @Override
    public View getInfoWindow(Marker marker) {
        // A fresh view is inflated on every call, so views are never shared between markers.
        View infoWindow = View.inflate(mContext, R.layout.item_map_store, null);
        render(marker, infoWindow);
        return infoWindow;
    }

    /**
     * 用marker的snippet中的门店数据填充infowindow
     */
    private void render(Marker marker, View infoWindow) {
        String snippet = marker.getSnippet();
        // Reverses the toJson done in initData; every marker added here carries Drugstore JSON in
        // its snippet.
        Drugstore drugstore = new Gson().fromJson(snippet, new TypeToken<Drugstore>() {
        }.getType());
        // Casts mContext to Activity, so mContext must be an Activity.
        GlideImageLoaderUtils.displayImageInActivity((Activity) mContext, drugstore.getImage(), (ImageView) infoWindow.findViewById(R.id.imageIV));
        ((TextView) infoWindow.findViewById(R.id.nameTV)).setText(drugstore.getName());
        ((TextView) infoWindow.findViewById(R.id.addressTV)).setText(drugstore.getAddress());
    }


    /**
     * 监听自定义infowindow窗口的infocontents事件回调
     */
    @Override
    public View getInfoContents(Marker marker) {
        // Returns null because getInfoWindow already supplies the whole window.
        return null;
    }
}
