/*
 * Lists the user's delivery addresses in a pull-to-refresh list and hands the tapped one back to
 * the activity that opened this screen. The list is fetched again on every resume and on each
 * swipe, and each result either installs a new adapter or removes the adapter so the list's empty
 * view shows. The header add button shows only while a non-empty list is displayed. Both add
 * buttons open AddressAddActivity, and picking a row ends this screen with the chosen address as
 * its result.
 */
package com.solmefen.yiddcustomer.activity.product;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.OnClick;

import com.solmefen.yiddcustomer.R;
import com.solmefen.yiddcustomer.adapter.AddressListAdapter;
import com.solmefen.yiddcustomer.base.BaseActivity;
import com.solmefen.yiddcustomer.config.Constant;
import com.solmefen.yiddcustomer.models.AddressInfo;
import com.solmefen.yiddcustomer.models.RemoteReturnData;
import com.solmefen.yiddcustomer.network.YDDNetworkListener;

import java.util.List;

public class AddressSelectActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener{

    protected SwipeRefreshLayout mSwipeRefreshLayout;
    protected ListView address_list_view;

    @Bind(R.id.new_address_btn)
    protected Button new_address_btn;
    /**
     * Container shown in place of the list when it has no rows; it holds its own add button.
     */
    private LinearLayout empty_address_ll;
    protected Button empty_add_btn;
    private AddressListAdapter mAddressListAdapter;

    @Override
    protected boolean backButtonIsVisible() {
        return true;
    }

    @Override
    protected String setActionBarTitle() {
        return "收货地址";
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_address_select;
    }

    @Override
    protected void initView() {
        mSwipeRefreshLayout = (SwipeRefreshLayout) this.findViewById(R.id.id_swipe_address_layout);
        address_list_view = (ListView) this.findViewById(R.id.address_list_view);
        empty_address_ll = (LinearLayout) findViewById(R.id.empty_address_ll);
        // The ListView switches to this layout whenever its adapter is null or empty, so setting
        // the adapter to null in getAddressList is enough to show the empty state.
        address_list_view.setEmptyView(empty_address_ll);

        // Looked up inside the empty layout rather than the whole activity, so this button is only
        // reachable while the empty state is shown.
        empty_add_btn = (Button) empty_address_ll.findViewById(R.id.empty_add_btn);
        empty_add_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(AddressSelectActivity.this,AddressAddActivity.class);
                startActivity(intent);
            }
        });
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.app_basic);
        address_list_view.setOnItemClickListener(this);
    }

    @Override
    protected void initData() {
        // Hidden until a load returns at least one address, so the empty view's button is the only
        // add button at first.
        new_address_btn.setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here, not only on create, makes an address just saved in AddressAddActivity
        // appear when the user comes back.
        initAddress();
    }

    protected void initAddress() {
        getAddressList();
    }

    private void getAddressList() {
        this.getNetwork().addressIndex(new YDDNetworkListener<List<AddressInfo>>() {
            @Override
            public void onSuccess(RemoteReturnData<List<AddressInfo>> data) {
                // A null result and an empty list are handled the same way: the header button is
                // hidden and the adapter removed, which brings up the empty view.
                if(data.getResult() != null){
                    List<AddressInfo> addressInfos = data.getResult();
                    if(addressInfos.size() > 0){
                        // A fresh adapter is built on each load, replacing the old one instead of
                        // updating it.
                        mAddressListAdapter = new AddressListAdapter(AddressSelectActivity.this,addressInfos);
                        address_list_view.setAdapter(mAddressListAdapter);
                        new_address_btn.setVisibility(View.VISIBLE);
                    }else{
                        new_address_btn.setVisibility(View.GONE);
                        address_list_view.setAdapter(null);
                    }
                }else{
                    new_address_btn.setVisibility(View.GONE);
                    address_list_view.setAdapter(null);
                }
            }

            @Override
            public void onFailure(String reason) {
                ShowFailureMsg(reason);
            }

            @Override
            public void onFinished() {
                // Stops the swipe spinner started by onRefresh.
                mSwipeRefreshLayout.setRefreshing(false);
                closeNetDialog();
            }
        });
    }

    @Override
    public void onRefresh() {
        initAddress();
    }

    @OnClick(R.id.new_address_btn)
    protected void addAddress(){
        Intent intent = new Intent();
        intent.setClass(this,AddressAddActivity.class);
        startActivity(intent);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // Uses the adapter from the last non-empty load, so position maps into that list; the
        // caller reads the address under the key "address" with result code RESULT_ADDRESS.
        bundle.putSerializable("address", mAddressListAdapter.getItem(position));
        intent.putExtras(bundle);
        setResult(Constant.Result.RESULT_ADDRESS, intent);
        finish();
    }
}
