/*
 * Shows the user's saved addresses in a pull-to-refresh list and keeps it in step with the server.
 * Each resume or pull reloads the list through the network layer, builds a new adapter from the
 * result, and then switches between the list panel and the empty-state panel. A tap opens the edit
 * screen for that address, and a long press asks for confirmation and then deletes the address.
 * After a successful delete the list is reloaded by the same path. Both add buttons open the add
 * screen.
 */
package com.solmefen.yiddcustomer.activity.product;

import android.app.AlertDialog;
import android.content.DialogInterface;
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
import butterknife.OnItemClick;
import butterknife.OnItemLongClick;

import com.google.gson.JsonElement;
import com.solmefen.yiddcustomer.R;
import com.solmefen.yiddcustomer.adapter.AddressListAdapter;
import com.solmefen.yiddcustomer.base.BaseActivity;
import com.solmefen.yiddcustomer.models.AddressInfo;
import com.solmefen.yiddcustomer.models.RemoteReturnData;
import com.solmefen.yiddcustomer.network.YDDNetworkListener;
import com.solmefen.yiddcustomer.utils.ToastUtil;

import java.util.List;

public class AddressShowActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener , AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener{

    @Bind(R.id.id_swipe_address_layout)
    protected SwipeRefreshLayout mSwipeRefreshLayout;

    @Bind(R.id.address_list_view)
    protected ListView address_list_view;

    @Bind(R.id.new_address_btn)
    protected Button new_address_btn;
    @Bind(R.id.empty_address_ll)
    protected LinearLayout empty_address_ll;
    @Bind(R.id.data_ll)
    protected LinearLayout data_ll;

    /**
     * Rebuilt on every successful load. It is also read by setView and by both item handlers, so
     * they work on whichever list was loaded last.
     */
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
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.app_basic);
    }

    @Override
    protected void initData() {
    }

    /**
     * The list is reloaded on every resume, so changes made on the add or edit screens show up
     * when the user returns here.
     */
    @Override
    protected void onResume() {
        super.onResume();
        initAddress();
    }

    protected void initAddress() {
        getAddressList();
    }

    private void getAddressList() {
        // addressIndex is asynchronous: the list and panels only change inside these callbacks,
        // not when this method returns.
        this.getNetwork().addressIndex(new YDDNetworkListener<List<AddressInfo>>() {
            @Override
            public void onSuccess(RemoteReturnData<List<AddressInfo>> data) {
                // A null result leaves the list without an adapter, but the field still holds the
                // previous adapter.
                if(data.getResult() != null){
                    List<AddressInfo> addressInfos = data.getResult();
                    mAddressListAdapter = new AddressListAdapter(AddressShowActivity.this,addressInfos);
                    address_list_view.setAdapter(mAddressListAdapter);
                }else{
                    address_list_view.setAdapter(null);
                }
            }

            @Override
            public void onFailure(String reason) {
                ShowFailureMsg(reason);
            }

            // Stops the pull-to-refresh spinner, recomputes which panel is visible and closes the
            // network dialog, whichever of success or failure came before.
            @Override
            public void onFinished() {
                mSwipeRefreshLayout.setRefreshing(false);
                setView();
                closeNetDialog();
            }
        });
    }

    /**
     * Example: an adapter with 3 addresses shows data_ll and hides the empty panel. If there is no
     * adapter yet or it has 0 items, the empty panel with its own add button is shown instead.
     */
    private void setView() {
        if(mAddressListAdapter != null && mAddressListAdapter.getCount() > 0){
            empty_address_ll.setVisibility(View.GONE);
            data_ll.setVisibility(View.VISIBLE);
        }else{
            empty_address_ll.setVisibility(View.VISIBLE);
            data_ll.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRefresh() {
        initAddress();
    }

    /**
     * Both the header button and the empty-state button open the add screen; the new address
     * appears through the reload in onResume.
     */
    @OnClick({R.id.new_address_btn,R.id.empty_add_btn})
    protected void addAddress(){
        this.intent = new Intent();
        this.intent.setClass(this,AddressAddActivity.class);
        startActivity(this.intent);
    }

    /**
     * The tapped AddressInfo travels as a Serializable under the key "AddressInfo", so the
     * receiving screen must read it back under the same key.
     */
    @OnItemClick(R.id.address_list_view)
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        this.intent = new Intent();
        Bundle bundle = new Bundle();
        this.intent.setClass(this, AddressEditActivity.class);
        bundle.putSerializable("AddressInfo", mAddressListAdapter.getItem(position));
        this.intent.putExtras(bundle);
        startActivity(this.intent);
    }

    @OnItemLongClick(R.id.address_list_view)
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // The item is captured as final before the dialog opens, so the confirm button deletes the
        // address that was pressed.
        final AddressInfo addressInfo = mAddressListAdapter.getItem(position);
        new AlertDialog.Builder(this)
                .setTitle("注意")
                .setMessage("是否删除此收货地址")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        AddressDel(addressInfo.getAddressId());
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
        // Returning true consumes the long press, so the ordinary tap handler does not also open
        // the edit screen.
        return true;
    }

    /**
     * Sends a delete request for the given address id; on success the list is reloaded through
     * initAddress.
     */
    private void AddressDel(String addressId) {
        this.getNetwork().addressDel(addressId, new YDDNetworkListener<JsonElement>() {

            @Override
            public void onSuccess(RemoteReturnData<JsonElement> data) {
                // The list is reloaded only when the server reports success. The reload runs as a
                // second request, whose own onFinished updates the panels again.
                if(data.isSuccessful()){
                    ToastUtil.showToast("删除地址成功");
                    initAddress();
                }
            }

            @Override
            public void onFailure(String reason) {
                ShowFailureMsg(reason);
            }

            @Override
            public void onFinished() {
                // This runs before the reload started above has returned, so it still sees the
                // adapter from before the delete; the reload's onFinished corrects the panels
                // afterwards.
                setView();
                closeNetDialog();
            }
        });
    }
}
