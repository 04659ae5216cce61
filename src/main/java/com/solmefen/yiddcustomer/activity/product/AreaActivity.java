/*
 * Lets the user pick a province, then a city, then a district from local area data, and returns
 * the three names to the calling screen. areaLevel records which list is showing, and each tap
 * moves one level deeper, loading the next list through AreaManager with the tapped item's code.
 * The province and city buttons show the choices made so far, and tapping one goes back to that
 * level. Choosing a district puts the names into the result and closes the screen.
 */
package com.solmefen.yiddcustomer.activity.product;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.solmefen.yiddcustomer.R;
import com.solmefen.yiddcustomer.adapter.AreaListAdapter;
import com.solmefen.yiddcustomer.base.BaseActivity;
import com.solmefen.yiddcustomer.database.AreaManager;
import com.solmefen.yiddcustomer.models.Area;
import com.solmefen.yiddcustomer.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class AreaActivity extends BaseActivity implements AdapterView.OnItemClickListener{

    @Bind(R.id.area_list_view)
    protected ListView area_list_view;

    @Bind(R.id.area_hint_tv)
    protected TextView area_hint_tv;

    @Bind(R.id.area_city_btn)
    protected Button area_city_btn; //显示城市，市

    @Bind(R.id.area_province_btn)
    protected Button area_province_btn;  //显示省份

    private AreaListAdapter mAreaListAdapter = null;
    private List<Area> areas = new ArrayList<>();
    /**
     * Current depth: 1 lists provinces, 2 lists the cities of one province, and 3 lists the
     * districts of one city. onItemClick and the reset handlers depend on this value.
     */
    private int areaLevel = 1;
    /**
     * Kept so that cityreset can reload the same province's cities; the city's code is not stored
     * because going back never needs it.
     */
    private String provinceCode = null;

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
        return R.layout.activity_area;
    }

    @Override
    protected void initView() {
        area_list_view.setOnItemClickListener(this);

    }

    @Override
    protected void initData() {
        initAreaData("",areaLevel);
    }

    /**
     * The areaLevel parameter shadows the field, so this method only reads the level it is given
     * and never changes the field. code is ignored at level 1.
     */
    private void initAreaData(String code, int areaLevel) {
        switch (areaLevel){
            case 1:
                areas = AreaManager.getInstance().fetchProvinces();
                break;
            case 2:
                areas = AreaManager.getInstance().fetchCitiesWithProvinceId(code);
                break;
            case 3:
                areas = AreaManager.getInstance().fetchDistrictWithCityId(code);
                break;
            // An unknown level leaves areas unchanged, so the adapter is rebuilt with the previous
            // list.
            default:
                break;
        }
        mAreaListAdapter = new AreaListAdapter(this, areas);
        area_list_view.setAdapter(mAreaListAdapter);
    }

    /**
     * Example: at level 1, tapping a province sets the level to 2, shows its name on the province
     * button, stores its code and lists that province's cities.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (areaLevel){
            case 1:
                areaLevel = 2;
                area_province_btn.setText(mAreaListAdapter.getItem(position).getName());
                area_province_btn.setVisibility(View.VISIBLE);
                area_hint_tv.setVisibility(View.GONE);
                area_city_btn.setVisibility(View.GONE);
                provinceCode = mAreaListAdapter.getItem(position).getCode();
                initAreaData(provinceCode,areaLevel);
                break;
            case 2:
                // At level 2 the city's name goes onto the city button and its code is used at
                // once to load districts.
                areaLevel = 3;
                area_city_btn.setText(mAreaListAdapter.getItem(position).getName());
                area_province_btn.setVisibility(View.VISIBLE);
                area_city_btn.setVisibility(View.VISIBLE);
                area_hint_tv.setVisibility(View.GONE);
                initAreaData(mAreaListAdapter.getItem(position).getCode(),areaLevel);
                break;
            // The province and city in the result are read back from the button labels, trimmed,
            // while the district name is taken from the tapped item.
            case 3:
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("province", area_province_btn.getText().toString().trim());
                bundle.putString("city", area_city_btn.getText().toString().trim());
                bundle.putString("district", mAreaListAdapter.getItem(position).getName());
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
                finish();
                break;
            default:
                break;
        }
    }

    @OnClick(R.id.area_province_btn)
    protected void provincereset() {
        areaLevel = 1;
        area_province_btn.setVisibility(View.GONE);
        area_hint_tv.setVisibility(View.VISIBLE);
        area_city_btn.setVisibility(View.GONE);
        initAreaData("",areaLevel);
    }

    @OnClick(R.id.area_city_btn)
    protected void cityreset(){
        // Goes back to the city list of the stored province; the city button is hidden because no
        // city is chosen yet.
        areaLevel = 2;
        area_province_btn.setVisibility(View.VISIBLE);
        area_hint_tv.setVisibility(View.GONE);
        area_city_btn.setVisibility(View.GONE);
        // If provinceCode fails the StringUtils.notEmpty check, the level changes to 2 but the
        // list that is showing stays as it is.
        if(StringUtils.notEmpty(provinceCode)){
            initAreaData(provinceCode,areaLevel);
        }
    }

}
