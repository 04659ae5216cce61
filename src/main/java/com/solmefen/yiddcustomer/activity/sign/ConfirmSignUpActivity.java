/*
 * Shows the product and delivery address for a sign-up, then submits it and moves on to the
 * sign-up history screen. initView reads the product and event id from the intent and builds the
 * success dialog. initData then loads the user's addresses and fills the contact, phone and
 * address views from the default one, or shows the set-address row when none is marked default.
 * Picking an address in AddressSelectActivity overwrites those views and addressId. confirmSignUp
 * reads them back and, once the request succeeds, shows the dialog and opens MySignUpActivity when
 * it is dismissed.
 */
package com.solmefen.yiddcustomer.activity.sign;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.solmefen.yiddcustomer.R;
import com.solmefen.yiddcustomer.activity.product.AddressSelectActivity;
import com.solmefen.yiddcustomer.base.BaseActivity;
import com.solmefen.yiddcustomer.config.Constant;
import com.solmefen.yiddcustomer.models.AddressInfo;
import com.solmefen.yiddcustomer.models.ProductInfo;
import com.solmefen.yiddcustomer.models.RemoteReturnData;
import com.solmefen.yiddcustomer.network.YDDNetworkListener;
import com.solmefen.yiddcustomer.utils.GlideImageLoaderUtils;
import com.solmefen.yiddcustomer.utils.StringUtils;
import com.solmefen.yiddcustomer.utils.ToastUtil;

import java.util.ArrayList;

public class ConfirmSignUpActivity extends BaseActivity {

    @Bind(R.id.nameTV)
    TextView nameTV;
    @Bind(R.id.phoneTV)
    TextView phoneTV;
    @Bind(R.id.addressTV)
    TextView addressTV;
    @Bind(R.id.product_list_iv)
    ImageView product_list_iv;
    @Bind(R.id.product_list_name_tv)
    TextView product_list_name_tv;
    @Bind(R.id.addressLL)
    LinearLayout addressLL;
    @Bind(R.id.setAddressLL)
    LinearLayout setAddressLL;

    /**
     * Set only from the intent; when it or eventId is null, initData loads nothing and
     * confirmSignUp does nothing.
     */
    private ProductInfo mProductInfo = null;
    private String eventId = null;
    /**
     * Stays null until a default address is found or one is picked, and confirmSignUp refuses to
     * submit while it is empty.
     */
    private String addressId = null;
    /**
     * Built in initView, so it already exists when a sign-up request succeeds.
     */
    private Dialog successDialog = null;
    /**
     * Holds only the default address from the list request; a picked address does not replace it.
     */
    private AddressInfo address = null;

    @Override
    protected boolean backButtonIsVisible() {
        return true;
    }

    @Override
    protected String setActionBarTitle() {
        return "确认报名信息";
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_confirm_sign_up;
    }

    @Override
    protected void initView() {
        mProductInfo = (ProductInfo) getIntent().getSerializableExtra("productInfo");
        eventId = getIntent().getStringExtra("eventId");
        // Has to run here because confirmSignUp's success callback shows successDialog without
        // checking for null.
        createDialog();
    }

    @Override
    protected void initData() {
        if (mProductInfo != null && eventId != null) {
            GlideImageLoaderUtils.displayImageInActivity((Activity) mContext, mProductInfo.getImage(), product_list_iv);
            product_list_name_tv.setText(mProductInfo.getProductName());

            // Runs only when both intent extras are present, so the address views stay empty
            // otherwise.
            initDefaultAddress();
        }
    }

    private void initDefaultAddress() {
        getNetwork().addressIndex(new YDDNetworkListener<ArrayList<AddressInfo>>() {
            @Override
            public void onSuccess(RemoteReturnData<ArrayList<AddressInfo>> data) {
                // Takes the first entry whose isDefault is the string "1"; later default entries
                // are ignored.
                for (AddressInfo add : data.getResult()) {
                    if (add.getIsDefault().equals("1")) {
                        address = add;
                        break;
                    }
                }

                if (address != null) {
                    nameTV.setText(address.getContact());
                    phoneTV.setText(address.getMobile());
                    addressTV.setText(address.getCity() + address.getDistrict() + address.getAddress());
                    addressId = address.getAddressId();
                    addressLL.setVisibility(View.VISIBLE);
                    setAddressLL.setVisibility(View.GONE);
                } else {
                    addressLL.setVisibility(View.GONE);
                    setAddressLL.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(String reason) {
                ToastUtil.showToast(reason);
            }

            @Override
            public void onFinished() {
                closeNetDialog();
            }
        });
    }

    @OnClick({R.id.addressLL, R.id.setAddressLL})
    protected void selectAddress() {
        // intent is not declared here, so it is a field this class inherits from BaseActivity.
        intent = new Intent(mContext, AddressSelectActivity.class);
        startActivityForResult(intent, Constant.Request.REQUEST_ADDRESS);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        // Both the request code and the result code must match, so a picker closed without a
        // choice leaves the current address in place.
        if (requestCode == Constant.Request.REQUEST_ADDRESS && resultCode == Constant.Result.RESULT_ADDRESS) {
            // This local variable hides the address field, so only the views and addressId change.
            AddressInfo address = (AddressInfo) data.getSerializableExtra("address");
            nameTV.setText(address.getContact());
            phoneTV.setText(address.getMobile());
            addressTV.setText(address.getCity() + address.getDistrict() + address.getAddress());
            addressId = address.getAddressId();
            addressLL.setVisibility(View.VISIBLE);
            setAddressLL.setVisibility(View.GONE);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    @OnClick(R.id.confirm_btn)
    protected void confirmSignUp() {
        if (mProductInfo != null && eventId != null) {
            // Contact and mobile are read back from the views, so they match whichever address was
            // shown last, whether the default or a picked one.
            String contact = nameTV.getText().toString().trim();
            String mobile = phoneTV.getText().toString().trim();

            // All three must be non-empty, which means at least one address has been loaded or
            // picked.
            if (StringUtils.isEmpty(addressId) || StringUtils.isEmpty(contact) || StringUtils.isEmpty(mobile)) {
                ToastUtil.showToast("请完善收货信息");
            } else {
                getNetwork().freeget(mProductInfo.getProductId(), eventId, addressId, new YDDNetworkListener() {
                    @Override
                    public void onSuccess(RemoteReturnData data) {
                        successDialog.show();
                        // The listener is attached after show(), but it only fires when the user
                        // dismisses the dialog later. Dismissing it opens the history screen for
                        // this product and event and finishes this screen.
                        successDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialogInterface) {
                                Intent intent = new Intent();
                                intent.setClass(mContext, MySignUpActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("productId", mProductInfo.getProductId());
                                bundle.putString("eventId", eventId);
                                intent.putExtras(bundle);
                                startActivity(intent);
                                finish();
                            }
                        });
                    }

                    @Override
                    public void onFailure(String reason) {
                        // Failures go through the base class's ShowFailureMsg here, while the
                        // address load uses a plain toast.
                        ShowFailureMsg(reason);
                    }

                    @Override
                    public void onFinished() {
                        closeNetDialog();
                    }
                });
            }
        }
    }


    /**
     * Puts a fixed success image into the shared lottery dialog layout and stores the dialog in
     * successDialog. The returned value is not used by initView.
     */
    private Dialog createDialog() {
        successDialog = new Dialog(mContext, R.style.LotteryDialog);
        successDialog.setContentView(R.layout.layout_lottery_dialog);
        ((ImageView) successDialog.findViewById(R.id.lottery_iv)).setBackgroundResource(R.mipmap.bg_signup_success);
        return successDialog;
    }


}
