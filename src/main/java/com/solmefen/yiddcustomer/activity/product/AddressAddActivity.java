/*
 * Form for entering a new shipping address. Tapping the area row opens AreaActivity for a result,
 * and onActivityResult passes the picked province, city and district to setArea. Saving runs
 * buildAddress, which validates the fields in order and writes them onto the object returned by
 * getEditingAddress; a non-null result then goes to submitAddress. The fields and these hooks are
 * protected so that a subclass can prefill the form, supply an existing object and send a
 * different request while reusing the validation.
 */
package com.solmefen.yiddcustomer.activity.product;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.solmefen.yiddcustomer.R;
import com.solmefen.yiddcustomer.base.BaseActivity;
import com.solmefen.yiddcustomer.config.Constant;
import com.solmefen.yiddcustomer.config.Variable;
import com.solmefen.yiddcustomer.database.Cache;
import com.solmefen.yiddcustomer.models.AddressInfo;
import com.solmefen.yiddcustomer.models.RemoteReturnData;
import com.solmefen.yiddcustomer.network.YDDNetworkListener;
import com.solmefen.yiddcustomer.utils.StringUtils;
import com.solmefen.yiddcustomer.utils.ToastUtil;

/**
 * 新增收货地址：填写收货人、联系电话、省市区（经 AreaActivity 选择）、详细地址，可设为默认地址
 */
public class AddressAddActivity extends BaseActivity {

    protected EditText contact_et;
    protected EditText mobile_et;
    protected LinearLayout area_ll;
    protected TextView area_tv;
    protected EditText address_et;
    protected CheckBox default_cb;
    protected Button save_btn;

    // 选择的省、市、区县
    protected String province = null;
    protected String city = null;
    protected String district = null;

    @Override
    protected boolean backButtonIsVisible() {
        return true;
    }

    @Override
    protected String setActionBarTitle() {
        return "新增收货地址";
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_address_add;
    }

    @Override
    protected void initView() {
        contact_et = (EditText) findViewById(R.id.contact_et);
        mobile_et = (EditText) findViewById(R.id.mobile_et);
        area_ll = (LinearLayout) findViewById(R.id.area_ll);
        area_tv = (TextView) findViewById(R.id.area_tv);
        address_et = (EditText) findViewById(R.id.address_et);
        default_cb = (CheckBox) findViewById(R.id.default_cb);
        save_btn = (Button) findViewById(R.id.save_btn);

        area_ll.setOnClickListener(this);
        save_btn.setOnClickListener(this);
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.area_ll:
                // 选择省市区
                Intent intent = new Intent(this, AreaActivity.class);
                // The same request code is checked in onActivityResult to tell this result apart
                // from any other.
                startActivityForResult(intent, Constant.Key.AREASELECTCODE);
                break;
            case R.id.save_btn:
                AddressInfo address = buildAddress();
                // A null result means validation failed and a toast was already shown, so nothing
                // is sent.
                if (address != null) {
                    submitAddress(address);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a result without an Intent is ignored, and any earlier area choice
        // stays in place.
        if (requestCode == Constant.Key.AREASELECTCODE && resultCode == RESULT_OK && data != null) {
            setArea(data.getStringExtra("province"), data.getStringExtra("city"), data.getStringExtra("district"));
        }
    }

    /**
     * 显示选择的省市区
     */
    protected void setArea(String province, String city, String district) {
        this.province = province;
        this.city = city;
        this.district = district;
        // An empty province clears the label. Otherwise the three parts are joined by single
        // spaces, so province A, city B and district C show as "A B C".
        area_tv.setText(StringUtils.notEmpty(province) ? province + " " + city + " " + district : null);
    }

    /**
     * 检查填写的内容，填到地址信息中；内容不全时提示并返回 null
     */
    protected AddressInfo buildAddress() {
        String contact = contact_et.getText().toString().trim();
        String mobile = mobile_et.getText().toString().trim();
        String detail = address_et.getText().toString().trim();
        // The checks run in order and stop at the first failure, so the user sees one message at a
        // time.
        if (StringUtils.isEmpty(contact)) {
            ToastUtil.showToast("请输入收货人姓名");
            return null;
        }
        // The number must be exactly 11 digits and start with 1. "12345678901" passes, while
        // "1234567890" (10 digits) or "+8612345678901" fails. Empty input also fails here with
        // this message.
        if (!mobile.matches("^1\\d{10}$")) {
            ToastUtil.showToast("请输入正确的手机号码");
            return null;
        }
        // Only province and district are required. City may be empty and is then saved as it is.
        if (StringUtils.isEmpty(province) || StringUtils.isEmpty(district)) {
            ToastUtil.showToast("请选择所在地区");
            return null;
        }
        if (StringUtils.isEmpty(detail)) {
            ToastUtil.showToast("请输入详细地址");
            return null;
        }
        // The values are written onto whatever object the hook returns, so any field of it not set
        // below keeps its earlier value.
        AddressInfo address = getEditingAddress();
        address.setUserId(Cache.getUserId());
        address.setContact(contact);
        address.setMobile(mobile);
        address.setProvince(province);
        address.setCity(city);
        address.setDistrict(district);
        address.setAddress(detail);
        // The default flag is sent as the string "1" or "0".
        address.setIsDefault(default_cb.isChecked() ? "1" : "0");
        // Coordinates are set only when a current location is known. Otherwise lng and lat stay as
        // getEditingAddress left them.
        if (Variable.location != null) {
            address.setLng("" + Variable.location.getLongitude());
            address.setLat("" + Variable.location.getLatitude());
        }
        return address;
    }

    /**
     * 要填写的地址信息：新增时是一个新的地址
     */
    protected AddressInfo getEditingAddress() {
        return new AddressInfo();
    }

    /**
     * 提交新地址
     */
    protected void submitAddress(AddressInfo address) {
        getNetwork().addressAdd(address, new YDDNetworkListener<JsonElement>() {
            @Override
            public void onSuccess(RemoteReturnData<JsonElement> data) {
                ToastUtil.showToast("添加地址成功");
                // The screen closes only on success. On failure the form stays filled so the user
                // can save again.
                finish();
            }

            @Override
            public void onFailure(String reason) {
                ShowFailureMsg(reason);
            }

            @Override
            public void onFinished() {
                closeNetDialog();
            }
        });
    }
}
