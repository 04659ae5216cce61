/*
 * Lets the user pick an address by moving the map under a fixed centre marker. Each finished
 * camera move reverse-geocodes the map centre within 200 m. onRegeocodeSearched then fills the
 * list with one entry for the centre address followed by nearby POIs, the first entry selected.
 * Tapping an entry moves the camera there, suppresses the re-geocode that move would cause, and
 * after 500 ms returns that entry through setLocationResult. The manual-input dialog returns the
 * first entry's coordinates with typed text instead. LOCATED broadcasts move the own-position
 * marker and recentre the map, which starts a new geocode.
 */
package com.solmefen.yiddcustomer.activity.location;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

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
import com.solmefen.yiddcustomer.adapter.SelectLocationAdapter;
import com.solmefen.yiddcustomer.base.BaseActivity;
import com.solmefen.yiddcustomer.base.CustomerApplication;
import com.solmefen.yiddcustomer.config.Variable;
import com.solmefen.yiddcustomer.utils.AMapUtil;
import com.solmefen.yiddcustomer.utils.DensityUtil;
import com.solmefen.yiddcustomer.utils.StringUtils;
import com.solmefen.yiddcustomer.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择位置地图界面
 */
public class SelectLocationActivity extends BaseActivity implements
        AMap.OnCameraChangeListener, GeocodeSearch.OnGeocodeSearchListener {
    @Bind(R.id.mapView)
    protected MapView mapView;
    @Bind(R.id.location_mark_img)
    protected ImageView locationMarkImg;
    @Bind(R.id.poi_list_view)
    protected ListView poiListView;
    @Bind(R.id.manual_input_ll)
    protected LinearLayout manual_input_ll;
    @Bind(R.id.locationButton)
    protected ImageButton locationButton;

    /**
     * Built once in initView through createDialog and reused on every manual-input click.
     */
    private Dialog InputLocationDialog = null;
    private AMap aMap = null;
    private Marker nowMarker = null;
    /**
     * Target of the last geocoded camera move; onRegeocodeSearched builds the first list entry
     * from it, and it changes only in onCameraChangeFinish.
     */
    private LatLng centerLatLng = null;
    private GeocodeSearch geocoderSearch;
    private SelectLocationAdapter selectLocationAdapter;
    /**
     * One-shot flag that makes the next onCameraChangeFinish skip geocoding, because that move
     * came from a list tap rather than a drag.
     */
    private boolean checkedMarkStart = false;
    /**
     * Runs parallel to poiList by index; the tap handler keeps exactly one entry true.
     */
    private List<Boolean> checkStateList;
    /**
     * Set by the receiver and cleared in onRegeocodeSearched.
     */
    private boolean needCurrentLocation = false;
    /**
     * Rebuilt for every successful reverse-geocode result.
     */
    ArrayList<PoiItem> poiList;
    private UiSettings mUiSettings;

    @Override
    protected boolean backButtonIsVisible() {
        return true;
    }

    @Override
    protected String setActionBarTitle() {
        return "选择地址";
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_select_location;
    }

    @Override
    protected void initAMap(Bundle savedInstanceState) {
        super.initAMap(savedInstanceState);
        mapView.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        registerReceiver(receiver, new IntentFilter(Constant.Action.LOCATED));
        if (aMap == null) {
            aMap = mapView.getMap();
            mUiSettings = aMap.getUiSettings();
        }

        createDialog(mContext);

        // Manual input stays disabled until a geocode result exists, because the save button reads
        // adapter item 0.
        manual_input_ll.setClickable(false);

        locationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CustomerApplication.getInstance().startLocation();
            }
        });

        mUiSettings.setMyLocationButtonEnabled(false);
        mUiSettings.setZoomControlsEnabled(false);

        // The listener is attached before location starts, so the recentre from the first fix
        // already triggers a geocode.
        aMap.setOnCameraChangeListener(this);
        CustomerApplication.getInstance().startLocation();

        geocoderSearch = new GeocodeSearch(this);
        geocoderSearch.setOnGeocodeSearchListener(this);

        poiListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clears every check and then sets the tapped one, which keeps the selection
                // single.
                for (int i = 0; i < checkStateList.size(); i++) {
                    checkStateList.set(i, false);
                }
                checkStateList.set(position, true);
                selectLocationAdapter.notifyDataSetChanged();
                final PoiItem poiInfo = selectLocationAdapter
                        .getItem(position);
                // Set before animateCamera so the camera-finish callback from this move does not
                // replace the list.
                checkedMarkStart = true;
                aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
                        AMapUtil.convertToLatLng(poiInfo.getLatLonPoint()), 16));
                // 延迟500毫秒后返回选中的位置
                manual_input_ll.setClickable(false);
                // The Handler posts to the UI thread's looper, and the animation started above
                // runs during the wait before the result is returned.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setLocationResult(poiInfo, poiInfo.getSnippet());
                    }
                }, 500);
            }
        });
    }

    // 设置选中的地址
    private void setLocationResult(PoiItem poiInfo, String address) {
        // Coordinates are sent as strings by concatenating with "", e.g. latitude 39.9 becomes
        // "39.9", under the keys "longitude", "latitude" and "name".
        Intent resultIntent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("longitude", poiInfo.getLatLonPoint().getLongitude()
                + "");
        bundle.putString("latitude", poiInfo.getLatLonPoint().getLatitude() + "");
        bundle.putString("name", address);
        resultIntent.putExtras(bundle);
        // The caller reads the extras only under the custom code
        // Constant.Result.RESULT_GET_LOCATION.
        this.setResult(Constant.Result.RESULT_GET_LOCATION, resultIntent);
        SelectLocationActivity.this.finish();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onDestroy() {
        mapView.onDestroy();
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

    // 手动输入位置
    @OnClick(R.id.manual_input_ll)
    protected void ManualInput() {
        InputLocationDialog.show();
    }


    /**
     * Anchors the dialog full width along the bottom edge at 150 dp, converted to pixels by
     * DensityUtil, and stores it in InputLocationDialog as well as returning it.
     */
    private Dialog createDialog(Context context) {

        InputLocationDialog = new Dialog(context, R.style.InputDialog);
        InputLocationDialog.setContentView(R.layout.layout_input_location);

        Window dialogWindow = InputLocationDialog.getWindow();

        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);

        lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
        lp.height = DensityUtil.dip2px(context, 150); // 高度
        dialogWindow.setAttributes(lp);

        final Button saveBtn = (Button) InputLocationDialog.findViewById(R.id.save_btn);
        final EditText locationEt = (EditText) InputLocationDialog
                .findViewById(R.id.location_et);

        saveBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Input is trimmed, so whitespace-only text counts as empty; the dialog then stays
                // open and a toast asks for an address.
                if (StringUtils.notEmpty(locationEt.getText().toString()
                        .trim())) {
                    InputLocationDialog.dismiss();
                    // Uses the centre-point entry's coordinates but replaces its address with the
                    // typed text.
                    setLocationResult(selectLocationAdapter.getItem(0), locationEt.getText().toString().trim());
                } else {
                    ToastUtil.showToast("请输入地址信息");
                }
            }
        });
        return InputLocationDialog;
    }

    /**
     * Intermediate camera frames are ignored; only finished moves trigger a geocode.
     */
    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
    }

    // 拖动屏幕后每次中央显示点更新
    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        // Consumes the flag, so only the single move after a list tap is skipped.
        if (checkedMarkStart) {
            checkedMarkStart = false;
        } else {
            centerLatLng = aMap.getCameraPosition().target;
            // Searches within a 200 m radius of the camera target, with coordinates given in the
            // AMap system.
            RegeocodeQuery query = new RegeocodeQuery(new LatLonPoint(
                    centerLatLng.latitude, centerLatLng.longitude), 200,
                    GeocodeSearch.AMAP);
            // The call is asynchronous; the result arrives in onRegeocodeSearched, which also
            // closes the dialog opened next.
            geocoderSearch.getFromLocationAsyn(query);
            showNetDialog();
        }

    }

    // 位置反解析回调
    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        // The loading dialog closes before the result code is checked, so it closes on failures as
        // well.
        closeNetDialog();
        if (rCode == 0) {
            if (result != null && result.getRegeocodeAddress() != null
                    && result.getRegeocodeAddress().getFormatAddress() != null) {
                poiList = new ArrayList<PoiItem>();

                // 默认第一个为搜索到的
                RegeocodeAddress address = result.getRegeocodeAddress();
                // The synthetic first entry uses the ad code as its id, the building as its title
                // and the formatted address as its snippet. A tap on it therefore returns the
                // formatted address as "name".
                PoiItem poiItem = new PoiItem(address.getAdCode(),
                        AMapUtil.convertToLatLonPoint(centerLatLng), address.getBuilding(), address.getFormatAddress());
                poiList.add(poiItem);

                List<PoiItem> poiResults = result.getRegeocodeAddress().getPois();
                // When no POIs come back, the list holds only the centre entry.
                if (poiResults != null)
                    poiList.addAll(poiResults);
                if (poiList == null) {
                    selectLocationAdapter.cleanItems();
                    selectLocationAdapter.notifyDataSetChanged();
                } else {
                    // 初始化位置列表的选中状态，默认选中第一个
                    checkStateList = new ArrayList<>();
                    // Marks only index 0 as checked; e.g. a centre entry plus three POIs gives
                    // true, false, false, false.
                    for (int i = 0; i < poiList.size(); i++) {
                        checkStateList.add(false);
                        if (i == 0)
                            checkStateList.set(i, true);
                    }

                    // A new adapter replaces the old one for each result, so checkStateList and
                    // poiList always belong to the adapter that is shown.
                    selectLocationAdapter = new SelectLocationAdapter(SelectLocationActivity.this, poiList, checkStateList);
                    poiListView.setAdapter(selectLocationAdapter);
                    if (needCurrentLocation) {
                        needCurrentLocation = false;
                    }
                    // Item 0 now exists, so the manual-input save path can read it.
                    manual_input_ll.setClickable(true);
                }
            } else {
                ToastUtil.showToast("没有查到相关数据!");
            }
        } else if (rCode == 27) {
            ToastUtil.showToast("网络连接错误");
        } else if (rCode == 32) {
            ToastUtil.showToast("key验证无效");
        } else {
            // Any other non-zero code is shown raw in the toast.
            ToastUtil.showToast("未知错误" + rCode);
        }
    }

    /**
     * Left empty because only reverse-geocode queries are issued.
     */
    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reads the latest fix from the shared field; the broadcast itself carries no location
            // data.
            AMapLocation location = Variable.location;
            // Returns early if there is no fix yet or the map has not been created.
            if (location == null || mapView == null || aMap == null) {
                return;
            }
            if (nowMarker != null) {
                nowMarker.destroy();
            }
            nowMarker = aMap.addMarker(new MarkerOptions()
                    .position(new LatLng(location.getLatitude(), location.getLongitude())).anchor(0.5f, 0.5f)
                    .icon(BitmapDescriptorFactory.fromResource(R.mipmap.location_sharing_icon_myself)));
            // Unlike a list tap, this move leaves checkedMarkStart alone, so the camera-finish
            // callback geocodes the user's own position and refreshes the list.
            aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
                    new LatLng(location.getLatitude(), location.getLongitude()),16f));
            mUiSettings.setMyLocationButtonEnabled(false);
            mUiSettings.setZoomControlsEnabled(false);
            needCurrentLocation = true;
        }
    };
}
