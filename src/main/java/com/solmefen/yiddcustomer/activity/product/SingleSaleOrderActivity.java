/*
 * Runs the order confirmation screen for buying one product directly. The product arrives in the
 * launching intent, and the default address is fetched from the network. The user can change the
 * quantity, with each increase checked against a daily limit of 5, and can pick a payment method,
 * coupons and a points toggle. Every change to quantity, coupons or the toggle goes through
 * calculateProductPrice and calculatePrice, which recompute the payable total. Selected coupons
 * are read from the shared Variable holder. Submitting creates the order on the server, hands the
 * returned payment parameters to WeChat Pay, and closes the screen.
 */
package com.solmefen.yiddcustomer.activity.product;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.gson.JsonElement;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.solmefen.yiddcustomer.R;
import com.solmefen.yiddcustomer.base.BaseActivity;
import com.solmefen.yiddcustomer.config.Constant;
import com.solmefen.yiddcustomer.config.Variable;
import com.solmefen.yiddcustomer.models.AccountNumInfo;
import com.solmefen.yiddcustomer.models.AddressInfo;
import com.solmefen.yiddcustomer.models.CouponInfo;
import com.solmefen.yiddcustomer.models.Payment;
import com.solmefen.yiddcustomer.models.ProductInfo;
import com.solmefen.yiddcustomer.models.PromotionInfo;
import com.solmefen.yiddcustomer.models.RemoteReturnData;
import com.solmefen.yiddcustomer.network.YDDNetworkListener;
import com.solmefen.yiddcustomer.utils.GlideImageLoaderUtils;
import com.solmefen.yiddcustomer.utils.ToastUtil;
import com.solmefen.yiddcustomer.view.PayMethodDialog;
import com.solmefen.yiddcustomer.view.ToggleButton;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class SingleSaleOrderActivity extends BaseActivity {

    @Bind(R.id.setAddressLL)
    LinearLayout setAddressLL;
    @Bind(R.id.addressLL)
    LinearLayout addressLL;
    @Bind(R.id.nameTV)
    TextView nameTV;
    @Bind(R.id.phoneTV)
    TextView phoneTV;
    @Bind(R.id.addressTV)
    TextView addressTV;
    @Bind(R.id.imageIV)
    ImageView imageIV;
    @Bind(R.id.productTV)
    TextView productTV;
    @Bind(R.id.priceTV)
    TextView priceTV;
    @Bind(R.id.numberTV)
    TextView numberTV;
    @Bind(R.id.payMethodTV)
    TextView payMethodTV;
    @Bind(R.id.expressTV)
    TextView expressTV;
    @Bind(R.id.totalNumTV)
    TextView totalNumTV;
    @Bind(R.id.totalPriceTV)
    TextView totalPriceTV;
    @Bind(R.id.default_tb)
    ToggleButton toggleBtn;
    @Bind(R.id.expressLL)
    LinearLayout expressLL;
    @Bind(R.id.confirmBtn)
    Button confirmBtn;
    @Bind(R.id.subIV)
    ImageView subIV;
    @Bind(R.id.pointTV)
    TextView pointTV;

    /**
     * Read from the launching intent; its quantity is kept as a string and parsed to an int each
     * time it changes.
     */
    private ProductInfo product;

    private AddressInfo address;

    /**
     * Promotion price times quantity, before coupons or points.
     */
    private double productTotal = 0;
    /**
     * Amount to pay after coupons and points, never below 0; sent with the order and shown in
     * totalPriceTV.
     */
    private double total = 0;
    /**
     * Points spent on this order, sent with it; reset to 0 when the toggle is off.
     */
    private double score = 0;
    private int scoreRequest = 0;// 最近一次积分请求，较早的应答不再抵扣

    private boolean isUseScore = false;

    /**
     * Stays null until the payment dialog returns a choice; the order cannot be submitted while
     * null.
     */
    private Payment payment = null;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_single_sale_order;
    }

    @Override
    protected String setActionBarTitle() {
        return "确认订单";
    }

    @Override
    protected boolean backButtonIsVisible() {
        return true;
    }

    @Override
    protected void initView() {
        confirmBtn.setText("提交订单");
        // Each flip of the toggle recalculates the total so points are added or removed at once.
        toggleBtn.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                isUseScore = on;
                // Clears the old points text so it does not linger after the toggle is switched
                // off.
                pointTV.setText(null);
                calculatePrice();
            }
        });
    }

    @Override
     protected void initData() {
        // The product extra is required; a missing extra would fail on the next line.
        product = (ProductInfo) getIntent().getSerializableExtra("product_info");
        GlideImageLoaderUtils.displayImageInActivity((Activity) mContext,product.getImage(), imageIV);
        productTV.setText(product.getProductName());
        priceTV.setText(product.getPromotionPrice());
        // Each visit starts with a quantity of 1, so productTotal starts as one unit's promotion
        // price.
        product.setQuantity("1");
        calculateProductPrice();
        //获取地址信息
        getNetwork().addressIndex(new YDDNetworkListener<ArrayList<AddressInfo>>() {
            @Override
            public void onSuccess(RemoteReturnData<ArrayList<AddressInfo>> data) {
                // The first entry marked "1" as default wins; with no default or no result, the
                // "set address" row is shown instead of an address.
                if (data.getResult() != null) {
                    for (AddressInfo add : data.getResult()) {
                        if (add.getIsDefault().equals("1")) {
                            address = add;
                            break;
                        }
                    }
                    if (address != null) {
                        setAddressLL.setVisibility(View.GONE);
                        addressLL.setVisibility(View.VISIBLE);
                        nameTV.setText(address.getContact());
                        phoneTV.setText(address.getMobile());
                        addressTV.setText(address.getCity() + address.getDistrict() + address.getAddress());
                    } else {
                        setAddressLL.setVisibility(View.VISIBLE);
                        addressLL.setVisibility(View.GONE);
                    }
                }else {
                    setAddressLL.setVisibility(View.VISIBLE);
                    addressLL.setVisibility(View.GONE);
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

    /**
     * 计算积分，优惠券
     */
    private void calculatePrice() {
        // Recomputes total from productTotal, then subtracts coupons and, when the toggle is on,
        // points fetched from the server. The coupon result is shown at once; the points reply
        // arrives later and overwrites it.
        total = productTotal;
        // Numbers this run so that a points reply from an earlier run is dropped.
        final int request = ++scoreRequest;
        //优惠券
        if (Variable.getSelectedCoupons() != null && Variable.getSelectedCoupons().size() > 0) {
            for (CouponInfo info : Variable.getSelectedCoupons()) {
                // A type 0 coupon for this product takes off one unit's promotion price, plus its
                // money and reduce amounts, as every coupon does. For example, price 10 and
                // quantity 3 give 30, and such a coupon with both amounts at 0 leaves 20.
                if (info.getType() == 0 && product.getProductId().equals(info.getProductId())) {
                    total -= Double.parseDouble(product.getPromotionPrice());
                }
                total -= info.getMoney();
                total -= info.getReduceAmount();
            }
            // Coupons worth more than the goods would make the total negative, so it is clamped to
            // 0.
            if (total < 0) {
                total = 0.0;
            }
            totalPriceTV.setText(total + "");
        }

        //积分
        if (isUseScore) {
            getNetwork().getAccountNum(new YDDNetworkListener<AccountNumInfo>() {
                @Override
                public void onSuccess(RemoteReturnData<AccountNumInfo> data) {
                    // A newer calculatePrice call, such as a toggle-off or a quantity change, has
                    // started, so this reply would apply points to an outdated total.
                    if (request != scoreRequest) {
                        return;
                    }
                    AccountNumInfo accountNumInfo = data.getResult();
                    score = Double.parseDouble(accountNumInfo.getScore());
                    // 100 points are worth 1 yuan; 500 points give 5, so a total of 20 becomes 15.
                    double coup = score / 100;
                    if (total > coup) {
                        total = total - coup;
                    } else {
                        coup = total;
                        score = total * 100;
                        total = 0.0;
                    }
                    pointTV.setText("(" + score + "积分抵用" + (coup) + "元）");
                    totalPriceTV.setText(total + "");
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
        } else {
            // With points off, score is zeroed so the order sends 0 points.
            score = 0;
        }
        // Shows the coupon-only total right away; when points are on, the reply above replaces it.
        totalPriceTV.setText(total + "");
    }

    /**
     * Handles submit, address, payment, coupon and quantity taps; the submit path checks the
     * address first and then the payment.
     */
    @Override
    @OnClick({R.id.confirmBtn, R.id.setAddressLL,R.id.addIV, R.id.addressLL, R.id.payMethodLL, R.id.couponLL, R.id.subIV})
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.confirmBtn: {
                if (address == null) {
                    ToastUtil.showToast("请设置收货地址");
                    break;
                }
                if (payment == null) {
                    ToastUtil.showToast("请设置支付方式");
                    break;
                }
                String couponId = "";
                if (Variable.getSelectedCoupons() != null && Variable.getSelectedCoupons().size() > 0) {
                    for (CouponInfo info : Variable.getSelectedCoupons()) {
                        couponId += info.getCouponId() + ",";
                    }
                    // Drops the trailing comma, so ids 12 and 15 become "12,15"; with no coupons
                    // the string stays empty.
                    couponId = couponId.substring(0, couponId.length() - 1);
                }

                String longitude, latitude;
                // Uses the device location when one is known and otherwise falls back to the
                // address coordinates.
                if (Variable.location == null) {
                    longitude = address.getLng();
                    latitude = address.getLat();
                } else {
                    latitude = Variable.location.getLatitude() + "";
                    longitude = Variable.location.getLongitude() + "";
                }
                // Longitude is passed before latitude, matching the order of the local variables.
                getNetwork().orderDirectCreate(address.getAddressId(), payment.getPaymentId(), product.getProductId(), product.getQuantity(), couponId, score + "", productTotal + "", total + "", longitude, latitude, new YDDNetworkListener<JsonElement>() {
                    @Override
                    public void onSuccess(RemoteReturnData<JsonElement> data) {
                        // The order now owns the chosen coupons, so the shared selection is
                        // cleared before the next order.
                        Variable.setSelectedCoupons(new ArrayList<CouponInfo>());
                        try {
                            payByWeiXin(data.getResult().toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // 订单已生成但应答缺少支付参数：提示去“我的订单”支付
                            ToastUtil.showToast("支付未完成，可在“我的订单”中继续支付");
                            finish();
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
            break;
            // Falls through, so both address rows open the same picker.
            case R.id.setAddressLL:

            case R.id.addressLL:
                intent = new Intent(mContext, AddressSelectActivity.class);
                startActivityForResult(intent, Constant.Request.REQUEST_ADDRESS);
                break;
            case R.id.payMethodLL: {
                final PayMethodDialog dialog = new PayMethodDialog(mContext);
                dialog.show();
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        // The label is updated only when the dialog returns a payment.
                        payment = dialog.getSelectedPayment();
                        if (payment != null) {
                            payMethodTV.setText(payment.getPayName());
                        }
                    }
                });
            }
            break;
            case R.id.couponLL: {
                intent = new Intent(mContext, CouponsSelectActivity.class);
                Bundle bundle = new Bundle();
                ArrayList<ProductInfo> list = new ArrayList<>();
                list.add(product);
                bundle.putSerializable("product_list", list);
                bundle.putBoolean("isSingle", true);
                bundle.putDouble("product_total", productTotal);
                intent.putExtras(bundle);
                startActivityForResult(intent, Constant.Request.REQUEST_COUPON);
            }
            break;
            case R.id.subIV: {
                // Lowers the quantity by one; the minus button is hidden at 1, which keeps the
                // quantity from going below 1 through this path.
                product.setQuantity((Integer.parseInt(product.getQuantity()) - 1) + "");
                numberTV.setText(product.getQuantity());

                if (product.getQuantity().equals("1")) {
                    subIV.setVisibility(View.GONE);
                }
                calculateProductPrice();
            }
            break;
            case R.id.addIV: {
                //加商品数量，判断是否超过限购数量
                calculatePromotion();
            }
            break;
            default:
                break;
        }
    }



    /**
     * Raises the quantity by one only after the server reports how many of this product were
     * already bought today under the current promotion.
     */
    private void calculatePromotion() {
        getNetwork().getCurrentPromotion(product.getProductId(), new YDDNetworkListener() {
            @Override
            public void onSuccess(RemoteReturnData data) {
                if (data.isSuccessful()) {
                    PromotionInfo promotionInfo = (PromotionInfo) data.getResult();
                    int curr_day_promotion_size=promotionInfo.getPurchaseQuantity();
                    // The limit counts today's purchases plus the new quantity. With 2 bought and
                    // 3 in the cart, 3 + 2 + 1 = 6, which is refused; with 2 in the cart, 5 is
                    // allowed and the quantity becomes 3.
                    if(Integer.parseInt(product.getQuantity())+curr_day_promotion_size+1>5){
                        ToastUtil.showToast("每人每日限购5件!");
                    }else{
                        product.setQuantity((Integer.parseInt(product.getQuantity()) + 1) + "");
                        numberTV.setText(product.getQuantity());
                        subIV.setVisibility(View.VISIBLE);
                        calculateProductPrice();
                    }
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a result from the address picker that carries RESULT_ADDRESS replaces the address;
        // any other result leaves it unchanged.
        if (requestCode == Constant.Request.REQUEST_ADDRESS && resultCode == Constant.Result.RESULT_ADDRESS) {
            address = (AddressInfo) data.getSerializableExtra("address");
            nameTV.setText(address.getContact());
            phoneTV.setText(address.getMobile());
            addressTV.setText(address.getCity() + address.getDistrict() + address.getAddress());
            setAddressLL.setVisibility(View.GONE);
            addressLL.setVisibility(View.VISIBLE);
        } else if (requestCode == Constant.Request.REQUEST_COUPON && resultCode == Constant.Result.RESULT_COUPON) {
            //获取优惠券
            calculatePrice();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void calculateProductPrice() {
        // For example, a promotion price of "9.9" and quantity "2" give 19.8; calculatePrice then
        // applies coupons and points to that.
        productTotal = Double.parseDouble(product.getPromotionPrice()) * Integer.parseInt(product.getQuantity());
        total = productTotal;
        totalNumTV.setText(product.getQuantity() + "件总价：");
        calculatePrice();
    }

    private void payByAli() {

    }

    /**
     * Reads orderId and payRetData from the order reply, stores the order id in Variable, and
     * copies each payment field into a PayReq. Any missing key throws JSONException, which the
     * caller handles.
     */
    private void payByWeiXin(String data) throws JSONException {
        JSONObject result = new JSONObject(data);
        Variable.orderId = result.getString("orderId");
        JSONObject payRetData = result.getJSONObject("payRetData");

        PayReq payReq = new PayReq();
        payReq.appId = payRetData.getString("appid");
        payReq.partnerId = payRetData.getString("partnerid");
        payReq.nonceStr = payRetData.getString("noncestr");
        payReq.prepayId = payRetData.getString("prepayid");
        payReq.packageValue = payRetData.getString("package");
        payReq.timeStamp = payRetData.getString("timestamp");
        payReq.sign = payRetData.getString("sign");
        IWXAPI msgApi = WXAPIFactory.createWXAPI(mContext, null);
        // The app id from the reply is registered before the request is sent, so WeChat accepts it
        // for that app.
        msgApi.registerApp(payReq.appId);
        msgApi.sendReq(payReq);
        // Closes the confirmation screen as soon as the payment request has been handed to WeChat.
        finish();
    }
}
