/*
 * Order confirmation screen: it keeps the selected items from the cart passed in the "cart" extra,
 * sums their count and price, loads the user's default address, and lets the user change the
 * address, payment method, coupons and points use before submitting the order. Prices flow from
 * productTotal into total, which calculatePrice rebuilds from coupons held in Variable's shared
 * selection and from an asynchronous points lookup. Submitting sends the order and, on success,
 * turns the response into a WeChat payment request and closes the screen. The shared coupon
 * selection is cleared when the order succeeds and when the screen is destroyed.
 */
package com.solmefen.yiddcustomer.activity.product;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.gson.JsonElement;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.solmefen.yiddcustomer.R;
import com.solmefen.yiddcustomer.adapter.CartInOrderAdapter;
import com.solmefen.yiddcustomer.base.BaseActivity;
import com.solmefen.yiddcustomer.config.Constant;
import com.solmefen.yiddcustomer.config.Variable;
import com.solmefen.yiddcustomer.models.AccountNumInfo;
import com.solmefen.yiddcustomer.models.AddressInfo;
import com.solmefen.yiddcustomer.models.CouponInfo;
import com.solmefen.yiddcustomer.models.Payment;
import com.solmefen.yiddcustomer.models.ProductInfo;
import com.solmefen.yiddcustomer.models.RemoteReturnData;
import com.solmefen.yiddcustomer.network.YDDNetworkListener;
import com.solmefen.yiddcustomer.utils.ToastUtil;
import com.solmefen.yiddcustomer.view.PayMethodDialog;
import com.solmefen.yiddcustomer.view.ToggleButton;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 确认订单页面
 */
public class ConfirmOrderActivity extends BaseActivity {

    /**
     * 设置地址
     */
    @Bind(R.id.setAddressLL)
    LinearLayout setAddressLL;
    /**
     * 地址
     */
    @Bind(R.id.addressLL)
    LinearLayout addressLL;
    /**
     * 收货人名字
     */
    @Bind(R.id.nameTV)
    TextView nameTV;
    /**
     * 收货人电话
     */
    @Bind(R.id.phoneTV)
    TextView phoneTV;
    /**
     * 收货地址
     */
    @Bind(R.id.addressTV)
    TextView addressTV;
    /**
     * 购物清单
     */
    @Bind(R.id.listView)
    ListView listView;
    /**
     * 支付方式
     */
    @Bind(R.id.payMethodTV)
    TextView payMethodTV;
    /**
     * 快递信息
     */
    @Bind(R.id.expressTV)
    TextView expressTV;
    /**
     * 商品总数
     */
    @Bind(R.id.totalNumTV)
    TextView totalNumTV;
    /**
     * 商品总价
     */
    @Bind(R.id.totalPriceTV)
    TextView totalPriceTV;
    /**
     * Switch whose state becomes isUseScore; every change triggers a full price recalculation.
     */
    @Bind(R.id.default_tb)
    ToggleButton toggleBtn;
    @Bind(R.id.payMethodLL)
    LinearLayout payMethodLL;
    @Bind(R.id.expressLL)
    LinearLayout expressLL;
    @Bind(R.id.confirmBtn)
    Button confirmBtn;
    /**
     * Shows the points deduction text, cleared on each toggle so a stale deduction is never
     * displayed.
     */
    @Bind(R.id.pointTV)
    TextView pointTV;

    /**
     * 订单列表适配器
     */
    private CartInOrderAdapter adapter;

    /**
     * 地址信息
     */
    private AddressInfo address;
    /**
     * 购物清单数据源
     */
    private ArrayList<ProductInfo> list = new ArrayList<>();

    /**
     * 商品金额
     */
    private double productTotal = 0.00;
    /**
     * 支付金额
     */
    private double total = 0.00;
    /**
     * 积分
     */
    private double score = 0.00;
    /**
     * Incremented by each calculatePrice call; a points reply compares the value it captured with
     * the current one and is dropped if a newer calculation started, so an old reply cannot
     * subtract points from a total rebuilt since. Example: toggle on (1), off (2), on (3); the
     * reply for 1 is ignored.
     */
    private int scoreRequest = 0;// 最近一次积分请求，较早的应答不再抵扣

    /**
     * 是否使用积分
     */
    private boolean isUseScore = false;

    /**
     * 支付方式
     */
    private Payment payment = null;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_confirm_order;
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

        listView.setFocusable(false);
        // The adapter wraps the same list instance that initData fills, so notifyDataSetChanged
        // there is enough to show the items.
        adapter = new CartInOrderAdapter(mContext, list);
        listView.setAdapter(adapter);

        // Recalculation starts again from productTotal, so switching points off removes the
        // earlier deduction.
        toggleBtn.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                isUseScore = on;
                pointTV.setText(null);
                calculatePrice();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Clearing the shared selection keeps coupons picked here from carrying into a later order
        // screen; the receiver removed next is the one registered in initData.
        Variable.getSelectedCoupons().clear();
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    /**
     * Only closes the network dialog when the LOCATED broadcast arrives.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            closeNetDialog();
        }
    };

    @Override
    protected void initData() {
        registerReceiver(receiver, new IntentFilter(Constant.Action.LOCATED));
        int number = 0;
        ArrayList<ProductInfo> carts = (ArrayList<ProductInfo>) getIntent().getSerializableExtra("cart");
        for (ProductInfo cart : carts) {
            // Only selected items are kept; quantity and price are parsed from strings, so price
            // "12.5" with quantity "2" adds 2 to number and 25.0 to productTotal, and a
            // non-numeric value throws NumberFormatException.
            if (cart.isSelected()) {
                list.add(cart);
                number += Integer.parseInt(cart.getQuantity());
                productTotal += Double.parseDouble(cart.getPrice()) * Integer.parseInt(cart.getQuantity());
            }
        }
        totalNumTV.setText(number + "件总价：");
        // total starts at the plain product sum; coupons and points are subtracted later in
        // calculatePrice.
        total = productTotal;
        totalPriceTV.setText(total + "");
        confirmBtn.setText("提交订单");
        adapter.notifyDataSetChanged();

        getNetwork().addressIndex(new YDDNetworkListener<ArrayList<AddressInfo>>() {
            @Override
            public void onSuccess(RemoteReturnData<ArrayList<AddressInfo>> data) {
                if (data.getResult() != null) {
                    for (AddressInfo add : data.getResult()) {
                        // The default address is the first whose flag is the string "1"; later
                        // defaults are ignored.
                        if (add.getIsDefault().equals("1")) {
                            address = add;
                            break;
                        }
                    }

                    // Without a default, or without any result, the "set address" row is shown
                    // instead of the address block.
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
                } else {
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

    @OnClick({R.id.confirmBtn, R.id.setAddressLL, R.id.expressLL, R.id.addressLL, R.id.payMethodLL, R.id.couponLL})
    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            // Hands the kept items and productTotal to coupon selection; on a coupon result,
            // calculatePrice reads the chosen coupons back from Variable's shared selection.
            case R.id.couponLL:
                intent = new Intent(mContext, CouponsSelectActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("product_list", list);
                bundle.putBoolean("isSingle", false);
                bundle.putDouble("product_total", productTotal);
                intent.putExtras(bundle);
                startActivityForResult(intent, Constant.Request.REQUEST_COUPON);
                break;
            case R.id.confirmBtn:
                // Submission needs both an address and a payment method; otherwise a toast is
                // shown and no request is sent.
                if (address == null) {
                    ToastUtil.showToast("请设置收货地址");
                    return;
                }
                if (payment == null) {
                    ToastUtil.showToast("请设置支付方式");
                    return;
                }
                // Joins cart ids with commas and drops the last one, e.g. ids 5 and 8 give "5,8";
                // the trimming needs at least one kept item.
                String cartId = "";
                for (ProductInfo info : list) {
                    cartId += info.getCartId() + ",";
                }
                cartId = cartId.substring(0, cartId.length() - 1);

                // Coupon ids are joined the same way and stay empty when no coupon is selected.
                String couponId = "";
                if (Variable.getSelectedCoupons() != null && Variable.getSelectedCoupons().size() > 0) {
                    for (CouponInfo info : Variable.getSelectedCoupons()) {
                        couponId += info.getCouponId() + ",";
                    }
                    couponId = couponId.substring(0, couponId.length() - 1);
                }
                String longitude;
                String latitude;
                // The device location is used when known; otherwise the coordinates stored with
                // the chosen address.
                if (Variable.location == null) {
                    longitude = address.getLng();
                    latitude = address.getLat();
                }else{
                    latitude = Variable.location.getLatitude() + "";
                    longitude = Variable.location.getLongitude() + "";
                }
                // score, productTotal and total are sent as strings; score is 0 whenever points
                // are switched off, because calculatePrice resets it.
                getNetwork().orderAdd(payment.getPaymentId(), address.getAddressId(), cartId, couponId, score + "", productTotal + "", total + "", longitude, latitude, new YDDNetworkListener<JsonElement>() {
                    @Override
                    public void onSuccess(RemoteReturnData<JsonElement> data) {
                        // The selection is reset before payment starts so the coupons are not
                        // submitted again.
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
                break;
            case R.id.setAddressLL:
            case R.id.addressLL:
                intent = new Intent(mContext, AddressSelectActivity.class);
                startActivityForResult(intent, Constant.Request.REQUEST_ADDRESS);
                break;
            case R.id.payMethodLL:
                // payment takes whatever the dialog reports when it is dismissed; the label
                // changes only for a non-null choice.
                final PayMethodDialog dialog = new PayMethodDialog(mContext);
                dialog.show();
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        payment = dialog.getSelectedPayment();
                        if (payment != null) {
                            payMethodTV.setText(payment.getPayName());
                        }
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * Rebuilds total from productTotal on each call so repeated calls never stack deductions;
     * coupons are applied synchronously and points later, when their reply arrives.
     */
    private void calculatePrice() {
        total = productTotal;
        final int request = ++scoreRequest;
        if (Variable.getSelectedCoupons() != null && Variable.getSelectedCoupons().size() > 0) {
            for (CouponInfo info : Variable.getSelectedCoupons()) {
                // A type 0 coupon also removes one unit price for every kept item with the same
                // product id; every coupon then removes its money and reduceAmount. Example: total
                // 100, type 0 coupon for a 30 item gives 70; a second coupon with money 10 and
                // reduceAmount 5 gives 55.
                if (info.getType() == 0) {
                    for (ProductInfo pInfo : list) {
                        if (pInfo.getProductId().equals(info.getProductId())) {
                            total -= Double.parseDouble(pInfo.getPrice());
                        }
                    }
                }
                total -= info.getMoney();
                total -= info.getReduceAmount();
            }
            // Coupon reductions are clamped so the payable amount is never negative.
            if (total < 0) {
                total = 0;
            }
            totalPriceTV.setText(total + "");
        }
        // 100 points equal one unit of money. Example: 500 points give 5.0, so total 55 becomes
        // 50. With 8000 points (80.0) against total 55, score is cut to 5500, the deduction to 55
        // and total to 0, so no more points are sent than needed.
        if (isUseScore) {
            getNetwork().getAccountNum(new YDDNetworkListener<AccountNumInfo>() {
                @Override
                public void onSuccess(RemoteReturnData<AccountNumInfo> data) {
                    // A reply for an older request is ignored; see scoreRequest.
                    if (request != scoreRequest) {
                        return;
                    }
                    AccountNumInfo accountNumInfo = data.getResult();
                    score = Double.parseDouble(accountNumInfo.getScore());
                    double coupon = score / 100;
                    if (total > coupon) {
                        total -= coupon;
                    } else {
                        score = total * 100;
                        coupon = total;
                        total = 0;
                    }
                    pointTV.setText("(" + score + "积分抵用" + coupon + "元）");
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
            // 不使用积分时不提交积分
            score = 0;
        }
        // Shows the coupon-reduced total at once; the points reply updates it again when it
        // arrives.
        totalPriceTV.setText(total + "");
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // An address result replaces the current address and switches from the "set address" row
        // to the address block.
        if (requestCode == Constant.Request.REQUEST_ADDRESS && resultCode == Constant.Result.RESULT_ADDRESS) {
            address = (AddressInfo) data.getSerializableExtra("address");
            nameTV.setText(address.getContact());
            phoneTV.setText(address.getMobile());
            addressTV.setText(address.getCity() + address.getDistrict() + address.getAddress());
            setAddressLL.setVisibility(View.GONE);
            addressLL.setVisibility(View.VISIBLE);
        } else if (requestCode == Constant.Request.REQUEST_COUPON && resultCode == Constant.Result.RESULT_COUPON) {
            calculatePrice();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void payByAli() {
    }

    /**
     * Expects orderId plus a payRetData object holding appid, partnerid, noncestr, prepayid,
     * package, timestamp and sign; any missing key throws JSONException, which the caller turns
     * into a toast and finish.
     */
    private void payByWeiXin(String data) throws JSONException {
        JSONObject result = new JSONObject(data);
        // orderId is stored globally before the payment fields are read, so it is set even if
        // parsing fails later.
        Variable.orderId = result.getString("orderId");
        JSONObject payRetData = result.getJSONObject("payRetData");
        IWXAPI msgApi;
        PayReq payReq = new PayReq();

        payReq.appId = payRetData.getString("appid");
        payReq.partnerId = payRetData.getString("partnerid");
        payReq.nonceStr = payRetData.getString("noncestr");
        payReq.prepayId = payRetData.getString("prepayid");
        payReq.packageValue = payRetData.getString("package");
        payReq.timeStamp = payRetData.getString("timestamp");
        payReq.sign = payRetData.getString("sign");

        // The API is registered with the appId from the server response before the request is
        // sent.
        msgApi = WXAPIFactory.createWXAPI(mContext, null);
        msgApi.registerApp(payReq.appId);
        msgApi.sendReq(payReq);

        // The screen closes right after sending, so this activity does not handle the payment
        // result.
        finish();
    }
}
