/*
 * Shows one order's detail screen and lets the user pay an unpaid order through WeChat Pay.
 * initData reads an order id, either from the Order passed in the intent or from Variable.orderId,
 * and fetches the full order. Its success callback stores the result in the shared order field,
 * then calls setView to draw the status banner, product list and price breakdown, and fills in the
 * shipping contact. Pressing the pay-now row asks the server for payment parameters for that order
 * id. payByWeiXin turns them into a PayReq for the WeChat SDK.
 */
package com.solmefen.yiddcustomer.activity.personal;

import android.view.View;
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
import com.solmefen.yiddcustomer.adapter.ProductInOrderListAdapter;
import com.solmefen.yiddcustomer.base.BaseActivity;
import com.solmefen.yiddcustomer.config.Variable;
import com.solmefen.yiddcustomer.models.Order;
import com.solmefen.yiddcustomer.models.RemoteReturnData;
import com.solmefen.yiddcustomer.network.YDDNetworkListener;
import com.solmefen.yiddcustomer.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单详情
 */
public class OrderDetailActivity extends BaseActivity {

    @Bind(R.id.statusTV)
    TextView statusTV;
    @Bind(R.id.nameTV)
    TextView nameTV;
    @Bind(R.id.phoneTV)
    TextView phoneTV;
    @Bind(R.id.addressTV)
    TextView addressTV;
    @Bind(R.id.listView)
    ListView listView;
    @Bind(R.id.payNowLL)
    LinearLayout payNowLL;
    @Bind(R.id.payMethodLL)
    LinearLayout payMethodLL;
    @Bind(R.id.payMethodTV)
    TextView payMethodTV;
    @Bind(R.id.totalTV)
    TextView totalTV;
    @Bind(R.id.pointTV)
    TextView pointTV;
    @Bind(R.id.couponTV)
    TextView couponTV;
    @Bind(R.id.realPayTV)
    TextView realPayTV;
    /**
     * Holds the Order from the intent until the server's copy replaces it in initData. setView,
     * setPayMethod and the pay click all read it.
     */
    private Order order;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_order_detail;
    }

    @Override
    protected boolean backButtonIsVisible() {
        return true;
    }

    @Override
    protected String setActionBarTitle() {
        return "订单详情";
    }

    @Override
    protected void initView() {
        listView.setFocusable(false);
    }

    @Override
    protected void initData() {
        // The "order" extra may be absent. Only its id is used here; the object itself is
        // overwritten once the detail request succeeds.
        order = (Order) getIntent().getSerializableExtra("order");
        String orderId;
        if (order == null) {
            orderId = Variable.orderId;
        } else {
            orderId = order.getOrderId();
        }
        getNetwork().orderDetails(orderId, new YDDNetworkListener<Order>() {
            @Override
            public void onSuccess(RemoteReturnData<Order> remoteReturnData) {
                // The field must be replaced before setView runs, because setView and setPayMethod
                // read only the field and not the callback's result.
                order = remoteReturnData.getResult();
                setView();
                nameTV.setText(remoteReturnData.getResult().getShippingContact());
                phoneTV.setText(remoteReturnData.getResult().getShippingMobile());
                // The address parts are joined with no separator. For example, province "P", city
                // "C", area "A" and address "X" display as "PCAX".
                addressTV.setText(remoteReturnData.getResult().getShippingProvince()
                        + remoteReturnData.getResult().getShippingCity()
                        + remoteReturnData.getResult().getShippingArea()
                        + remoteReturnData.getResult().getShippingAddress());

            }

            @Override
            public void onFailure(String error) {
                ToastUtil.showToast(error);
            }

            @Override
            public void onFinished() {
                closeNetDialog();
            }
        });
    }

    @OnClick(R.id.payNowLL)
    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The server's result is passed on as JSON text. If any expected key is missing, the
        // JSONException is only printed, so no payment request reaches WeChat.
        getNetwork().orderPay(order.getOrderId(), new YDDNetworkListener<JsonElement>() {
            @Override
            public void onSuccess(RemoteReturnData<JsonElement> remoteReturnData) {
                try {
                    payByWeiXin(remoteReturnData.getResult().toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String error) {
                ToastUtil.showToast(error);
            }

            @Override
            public void onFinished() {
                closeNetDialog();
            }
        });
    }

    /**
     * 微信支付
     */
    private void payByWeiXin(String result) throws JSONException {
        JSONObject json = new JSONObject(result);
        // payRetData is read as a string and parsed a second time, so it is handled whether the
        // server sends it as a nested object or as an encoded JSON string.
        JSONObject payRetData = new JSONObject(json.getString("payRetData"));
        PayReq payReq = new PayReq();
        payReq.appId = payRetData.getString("appid");
        payReq.partnerId = payRetData.getString("partnerid");
        payReq.nonceStr = payRetData.getString("noncestr");
        payReq.prepayId = payRetData.getString("prepayid");
        payReq.packageValue = payRetData.getString("package");
        payReq.timeStamp = payRetData.getString("timestamp");
        payReq.sign = payRetData.getString("sign");
        // The app is registered under the appId from the server's response before the request is
        // sent, so sendReq goes out under that id.
        IWXAPI msgApi = WXAPIFactory.createWXAPI(mContext, null);
        msgApi.registerApp(payReq.appId);
        msgApi.sendReq(payReq);
    }

    private void setView() {
        // Java matches case labels by value, not by position, so "已完成" still reaches its own
        // branch even though it is written after default. Default handles every other order status
        // by looking at the payment status next.
        switch (order.getOrderStatus()) {
            //已取消
            case "已取消":
                statusTV.setBackgroundColor(mContext.getResources().getColor(R.color.gray_order));
                statusTV.setText("当前状态：已取消");
                payNowLL.setVisibility(View.GONE);
                payMethodLL.setVisibility(View.GONE);
                break;

            //其他状态
            default:
                // Only the two listed payment statuses are handled. Any other value matches
                // nothing, so the banner and the pay sections keep whatever state they already
                // had.
                switch (order.getPayStatus()) {
                    //未付款
                    case "未付款":
                        statusTV.setBackgroundColor(mContext.getResources().getColor(R.color.red_order));
                        statusTV.setText("当前状态：未付款");
                        payNowLL.setVisibility(View.VISIBLE);
                        payMethodLL.setVisibility(View.GONE);
                        break;

                    //已付款
                    case "已付款":
                        // Only "已发货" gets its own banner text. Every other shipping status shows
                        // as awaiting shipment, with the same colour and the payment breakdown
                        // visible.
                        switch (order.getShipStatus()) {
                            //已发货
                            case "已发货":
                                statusTV.setBackgroundColor(mContext.getResources().getColor(R.color.green_order));
                                statusTV.setText("当前状态：已发货");
                                payNowLL.setVisibility(View.GONE);
                                payMethodLL.setVisibility(View.VISIBLE);
                                setPayMethod();
                                break;
                            //其他发货状态均视为待发货
                            default:
                                statusTV.setBackgroundColor(mContext.getResources().getColor(R.color.green_order));
                                statusTV.setText("当前状态：待发货");
                                payNowLL.setVisibility(View.GONE);
                                payMethodLL.setVisibility(View.VISIBLE);
                                setPayMethod();
                                break;
                        }
                        break;
                }
                break;

            //已完成
            case "已完成":
                statusTV.setBackgroundColor(mContext.getResources().getColor(R.color.green_order));
                statusTV.setText("当前状态：已完成");
                payNowLL.setVisibility(View.GONE);
                payMethodLL.setVisibility(View.VISIBLE);
                setPayMethod();
                break;
        }

        // A new adapter is built on each call from the current order's products, so the list
        // always reflects the latest loaded order.
        final ProductInOrderListAdapter adapter = new ProductInOrderListAdapter(mContext, order.getProducts());
        listView.setAdapter(adapter);
    }

    private void setPayMethod() {
        // The amounts are shown exactly as returned, with a currency prefix. Discounts get a minus
        // sign, so a score discount of "5" shows as "-￥5" and a product total of "100" shows as
        // "￥100".
        payMethodTV.setText(order.getPaymentName());
        totalTV.setText("￥" + order.getProductTotal());
        pointTV.setText("-￥" + order.getScoreDiscount());
        couponTV.setText("-￥" + order.getCouponDiscount());
        realPayTV.setText("￥" + order.getTotal());
    }
}
