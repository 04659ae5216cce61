/*
 * Dialog that shows payment methods fetched from the server and remembers the one the user taps.
 * initView sets the layout, and initData requests the list through OkHttpClientManager; on success
 * the list fills listView. Tapping a row stores that Payment and dismisses the dialog, after which
 * getSelectedPayment returns it. A failed request shows its reason as a toast.
 */
package com.solmefen.yiddcustomer.view;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Bind;

import com.solmefen.yiddcustomer.R;
import com.solmefen.yiddcustomer.adapter.PaymentListAdapter;
import com.solmefen.yiddcustomer.models.Payment;
import com.solmefen.yiddcustomer.models.RemoteReturnData;
import com.solmefen.yiddcustomer.network.OkHttpClientManager;
import com.solmefen.yiddcustomer.network.YDDNetworkListener;
import com.solmefen.yiddcustomer.utils.ToastUtil;

import java.util.ArrayList;

public class PayMethodDialog extends BaseDialog {
    @Bind(R.id.listView)
    ListView listView;
    /**
     * Stays null until a row is tapped, so a dialog closed without a choice yields null.
     */
    private Payment selectedPayment = null;

    public PayMethodDialog(Context context) {
        super(context, R.style.CustomDialog);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.dialog_pay_method);
    }

    @Override
    protected void initData() {
        OkHttpClientManager.getInstance().paymentIndex(new YDDNetworkListener<ArrayList<Payment>>() {
            @Override
            public void onSuccess(RemoteReturnData<ArrayList<Payment>> data) {
                PaymentListAdapter adapter = new PaymentListAdapter(mContext, data.getResult());
                listView.setAdapter(adapter);
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The position indexes the same data.getResult() list given to the
                        // adapter, so row 2 maps to the third Payment.
                        selectedPayment = data.getResult().get(position);
                        dismiss();
                    }
                });
            }

            @Override
            public void onFailure(String reason) {
                ToastUtil.showToast(reason);
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Meaningful once the dialog is dismissed; null if no row was tapped.
     */
    public Payment getSelectedPayment() {
        return selectedPayment;
    }
}
