/*
 * Lets the user pick a spot on an AMap map and returns it as a LocationMessage through the
 * callback held by DemoContext. LOCATED broadcasts read the shared Variable.location, mark the
 * user's position and move the camera there. Each time the camera stops without a list pick, the
 * map centre is reverse-geocoded asynchronously, and the result fills the list with the centre
 * address first and preselected. Tapping a row builds the message and moves the camera, with a
 * flag that stops that move from starting a new lookup. Send hands the message to the callback and
 * finishes; closing with the callback still pending reports failure.
 */
package com.solmefen.yiddcustomer.activity.location;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.solmefen.yiddcustomer.R;
import com.solmefen.yiddcustomer.config.Constant;
import com.solmefen.yiddcustomer.adapter.POIInfoListAdapter;
import com.solmefen.yiddcustomer.base.BaseActivity;
import com.solmefen.yiddcustomer.base.CustomerApplication;
import com.solmefen.yiddcustomer.base.DemoContext;
import com.solmefen.yiddcustomer.config.Variable;
import com.solmefen.yiddcustomer.utils.AMapUtil;
import com.solmefen.yiddcustomer.utils.ToastUtil;

import io.rong.message.LocationMessage;

import java.util.ArrayList;
import java.util.List;

public class ShareLocationActivity extends BaseActivity implements AMap.OnCameraChangeListener, GeocodeSearch.OnGeocodeSearchListener {
    @Bind(R.id.mapView)
    protected MapView mapView;
    @Bind(R.id.location_mark_img)
    protected ImageView locationMarkImg;
    @Bind(R.id.poi_list_view)
    protected ListView poiListView;
    @Bind(R.id.rightTV)
    protected TextView sendTextView;
    @Bind(R.id.locationButton)
    protected ImageButton locationButton;
    private UiSettings mUiSettings;
    private POIInfoListAdapter poiInfoListAdapter;
    /**
     * Rebuilt on every successful reverse-geocode: index 0 is the centre address, followed by any
     * returned POIs.
     */
    ArrayList<PoiItem> poiList;
    private AMap aMap = null;
    private Marker nowMarker = null;
    /**
     * Set when a list tap moves the camera, so the next onCameraChangeFinish clears it instead of
     * geocoding and replacing the list, which would lose the user's choice.
     */
    private boolean checkedMarkStart = false;
    /**
     * What send delivers; stays null until a row is tapped or a geocode result arrives after a
     * location broadcast.
     */
    private LocationMessage currentLocationMessage;
    private LatLng centerLatLng = null;
    /**
     * Parallel to poiList, one flag per row, with exactly one true after a rebuild or a tap.
     */
    private List<Boolean> checkStateList;
    private GeocodeSearch geocoderSearch;
    /**
     * Set by the location broadcast; from then on each geocode result makes its first entry the
     * message to send.
     */
    private boolean needCurrentLocation = false;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_share_location_baidu;
    }

    @Override
    protected void initAMap(Bundle savedInstanceState) {
        super.initAMap(savedInstanceState);

        // The map view needs its own onCreate with the saved bundle; the lifecycle overrides below
        // forward resume, pause, save and destroy the same way.
        mapView.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        // Registered here and unregistered in onDestroy.
        IntentFilter intentFilter = new IntentFilter(Constant.Action.LOCATED);
        registerReceiver(receiver, intentFilter);
        if (aMap == null) {
            aMap = mapView.getMap();
            mUiSettings = aMap.getUiSettings();
        }
        sendTextView.setVisibility(View.VISIBLE);
        sendTextView.setText("发送");
        locationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomerApplication.getInstance().startLocation();
            }
        });
        mUiSettings.setMyLocationButtonEnabled(false);
        mUiSettings.setZoomControlsEnabled(false);
        aMap.setOnCameraChangeListener(this);
        // Requests a fix as soon as the screen opens; the location button asks for another.
        CustomerApplication.getInstance().startLocation();
        // 初始化地址查询对象
        geocoderSearch = new GeocodeSearch(this);
        // 设置地址查询监听
        geocoderSearch.setOnGeocodeSearchListener(this);

        poiListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Single selection: every flag is cleared before the tapped row is set.
                for (int i = 0; i < checkStateList.size(); i++) {
                    checkStateList.set(i, false);
                }
                checkStateList.set(position, true);
                poiInfoListAdapter.notifyDataSetChanged();
                PoiItem poiInfo = poiInfoListAdapter.getItem(position);
                // Raised before animateCamera so the camera-finish that this move causes skips the
                // lookup.
                checkedMarkStart = true;
                currentLocationMessage = createLocationMessage(poiInfo);
                aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(AMapUtil.convertToLatLng(poiInfo.getLatLonPoint()), 16));
            }
        });
    }

    @Override
    protected boolean backButtonIsVisible() {
        return true;
    }

    @Override
    // 设置ActionBar的标题
    protected String setActionBarTitle() {
        return "位置";
    }

    @Override
    protected void initData() {
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            AMapLocation location = Variable.location;
            // Does nothing when no fix is stored or the map is not ready.
            if (location != null && mapView != null && aMap != null) {
                // Only one own-position marker is kept; the previous one is removed.
                if (nowMarker != null) {
                    nowMarker.destroy();
                }
                nowMarker = aMap.addMarker(new MarkerOptions()
                        .position(new LatLng(location.getLatitude(), location.getLongitude()))
                        .anchor(0.5f, 0.5f)
                        .icon(BitmapDescriptorFactory.fromResource(R.mipmap.location_sharing_icon_myself)));

                // This move ends in onCameraChangeFinish, which reverse-geocodes the new position
                // and fills the list.
                aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
                        new LatLng(location.getLatitude(), location.getLongitude()), 16));
                mUiSettings.setMyLocationButtonEnabled(false);
                mUiSettings.setZoomControlsEnabled(false);
                needCurrentLocation = true;
            }
        }
    };

    @Override
    protected void onDestroy() {
        mapView.onDestroy();
        // Leaving without sending reports failure to a callback that is still pending, then clears
        // it so it is not answered twice.
        if (DemoContext.getInstance().getLastLocationCallback() != null) {
            DemoContext.getInstance().getLastLocationCallback().onFailure("失败");
        }
        DemoContext.getInstance().setLastLocationCallback(null);
        super.onDestroy();
        unregisterReceiver(receiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        mapView.onPause();
        super.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    /**
     * Returns null for a null POI. Coordinates are written longitude first in the static map
     * query, but latitude first in LocationMessage.obtain; the district name of the POI becomes
     * the message text.
     */
    public LocationMessage createLocationMessage(PoiItem poiInfo) {
        if (poiInfo == null) {
            return null;
        }
        LatLonPoint latLngPoint = poiInfo.getLatLonPoint();
        String url = "http://restapi.amap.com/v3/staticmap";
        Uri uri = Uri.parse(url)
                .buildUpon()
                .appendQueryParameter("zoom", "16")
                .appendQueryParameter("key", "YOUR_AMAP_KEY")
                .appendQueryParameter("location", latLngPoint.getLongitude()+","+latLngPoint.getLatitude())
                .appendQueryParameter("size", "300*200")
                .appendQueryParameter("markers", "mid,,:"+latLngPoint.getLongitude()+","+latLngPoint.getLatitude())
                .build();
        return LocationMessage.obtain(latLngPoint.getLatitude(), latLngPoint.getLongitude(), poiInfo.getAdName(), uri);
    }

    @OnClick(R.id.rightTV)
    public void sendButtonOnClick() {
        // With nothing chosen yet, failure is reported but the callback is kept and the screen
        // stays open, so the user can still pick and send.
        if (currentLocationMessage == null) {
            DemoContext.getInstance().getLastLocationCallback().onFailure("定位失败");
        } else {
            DemoContext.getInstance().getLastLocationCallback().onSuccess(currentLocationMessage);
            // Cleared before finish so onDestroy does not also report failure.
            DemoContext.getInstance().setLastLocationCallback(null);
            finish();
        }
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        // A camera stop caused by a list tap only consumes the flag and keeps the current list and
        // selection.
        if (checkedMarkStart) {
            checkedMarkStart = false;
        } else {
            // Looks up addresses within a 200 metre radius of the camera target, using AMap
            // coordinates.
            centerLatLng = aMap.getCameraPosition().target;
            // 位置名查询
            RegeocodeQuery query = new RegeocodeQuery(new LatLonPoint(centerLatLng.latitude, centerLatLng.longitude), 200,
                    GeocodeSearch.AMAP);
            geocoderSearch.getFromLocationAsyn(query);
            // The dialog stays up until onRegeocodeSearched closes it.
            showNetDialog();
        }
    }

    /**
     * 逆地理编码查询结果
     */
    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        // Closed first so that every outcome, including errors, dismisses it.
        closeNetDialog();
        // Only code 0 rebuilds the list; every other code just shows a toast and leaves the old
        // list in place.
        if (rCode == 0) {
            if (result != null && result.getRegeocodeAddress() != null
                    && result.getRegeocodeAddress().getFormatAddress() != null) {
                poiList = new ArrayList<PoiItem>();
                RegeocodeAddress regeocodeAddress = result.getRegeocodeAddress();
                // Synthesised first row for the map centre: ad code as id, building as title,
                // formatted address as snippet.
                PoiItem item = new PoiItem(regeocodeAddress.getAdCode(),AMapUtil.convertToLatLonPoint(centerLatLng),regeocodeAddress.getBuilding(),regeocodeAddress.getFormatAddress());
                poiList.add(item);
                List<PoiItem> poiResult =  result.getRegeocodeAddress()
                        .getPois();
                if (poiResult!=null) {
                    poiList.addAll(poiResult);
                }

                if (poiList == null) {
                    poiInfoListAdapter.cleanItems();
                    poiInfoListAdapter.notifyDataSetChanged();
                } else {
                    // For example, three returned POIs give four rows and flags true, false,
                    // false, false, so the centre address starts selected.
                    checkStateList = new ArrayList<Boolean>();
                    for (int i = 0; i < poiList.size(); i++) {
                        checkStateList.add(false);
                        if (i==0) {
                            checkStateList.set(i, true);
                        }

                    }
                    // A new adapter is built for each result, replacing the one the tap listener
                    // reads rows from.
                    poiInfoListAdapter = new POIInfoListAdapter(this, poiList, checkStateList);
                    poiListView.setAdapter(poiInfoListAdapter);
                    if (needCurrentLocation) {
                        // Once a fix has arrived, the centre address is ready to send without a
                        // tap; before that, send needs a row tap.
                        currentLocationMessage = createLocationMessage(poiList.get(0));
                    } else {
                        needCurrentLocation = false;
                    }
                }
            } else {
                ToastUtil.showToast("没有查到相关数据!");
            }
        } else if (rCode == 27) {
            ToastUtil.showToast("网络连接错误");
        } else if (rCode == 32) {
            ToastUtil.showToast("key验证无效");
        } else {
            ToastUtil.showToast("未知错误"+rCode);
        }

    }

    /**
     * Only reverse geocoding is requested, so the forward-geocode callback has nothing to handle.
     */
    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

    }
}
