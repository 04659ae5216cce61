/*
 * Reuses the add-address form for editing. initData takes the address passed in the Intent, fills
 * the form at once, then asks the server for that address and fills the form again when the reply
 * arrives. getEditingAddress returns the held object, so buildAddress writes the user's changes
 * onto it and keeps values it does not touch, such as the address id. submitAddress sends the
 * result through the edit request instead of the add request.
 */
package com.solmefen.yiddcustomer.activity.product;

import com.google.gson.JsonElement;
import com.solmefen.yiddcustomer.models.AddressInfo;
import com.solmefen.yiddcustomer.models.RemoteReturnData;
import com.solmefen.yiddcustomer.network.YDDNetworkListener;
import com.solmefen.yiddcustomer.utils.ToastUtil;

/**
 * 编辑收货地址：AddressShowActivity 传入要编辑的地址（"AddressInfo"），
 * 显示后再向服务器取一次最新的地址详情，保存时提交修改
 */
public class AddressEditActivity extends AddressAddActivity {

    /**
     * A successful fetch replaces this object, so the next save edits whichever copy was loaded
     * last.
     */
    private AddressInfo addressInfo;

    @Override
    protected String setActionBarTitle() {
        return "编辑收货地址";
    }

    @Override
    protected void initData() {
        addressInfo = (AddressInfo) getIntent().getSerializableExtra("AddressInfo");
        // Without an address there is nothing to edit. The return also stops getAddressInfo from
        // dereferencing the null value.
        if (addressInfo == null) {
            ToastUtil.showToast("地址信息不存在");
            finish();
            return;
        }
        showAddress(addressInfo);
        getAddressInfo(addressInfo.getAddressId());
    }

    /**
     * 取地址详情
     */
    private void getAddressInfo(String addressId) {
        getNetwork().addressInfo(addressId, new YDDNetworkListener<AddressInfo>() {
            @Override
            public void onSuccess(RemoteReturnData<AddressInfo> data) {
                // A null result keeps the copy from the Intent. A non-null one refills every field
                // and replaces anything the user typed before the reply arrived.
                if (data.getResult() != null) {
                    addressInfo = data.getResult();
                    showAddress(addressInfo);
                }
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

    /**
     * 把地址填到输入框中
     */
    private void showAddress(AddressInfo info) {
        contact_et.setText(info.getContact());
        mobile_et.setText(info.getMobile());
        address_et.setText(info.getAddress());
        setArea(info.getProvince(), info.getCity(), info.getDistrict());
        // Only the string "1" checks the box. Null or any other value leaves it unchecked.
        default_cb.setChecked("1".equals(info.getIsDefault()));
    }

    /**
     * 要填写的地址信息：编辑时是原来的地址（保留地址ID、经纬度）
     */
    @Override
    protected AddressInfo getEditingAddress() {
        return addressInfo;
    }

    /**
     * 提交修改
     */
    @Override
    protected void submitAddress(AddressInfo address) {
        getNetwork().addressEdit(address, new YDDNetworkListener<JsonElement>() {
            @Override
            public void onSuccess(RemoteReturnData<JsonElement> data) {
                ToastUtil.showToast("修改地址成功");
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
