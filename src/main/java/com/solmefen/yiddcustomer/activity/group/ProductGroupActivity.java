/*
 * Lists product groups for the device's last known position and opens a group's detail screen on
 * tap. The ListView field is filled by annotation binding, and initView needs it present because
 * it installs an empty GroupListAdapter and the click listener straight away. initData then sends
 * the position with the group request. A successful reply swaps in a new adapter holding the
 * returned groups, which onItemClick reads by position.
 */
package com.solmefen.yiddcustomer.activity.group;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Bind;

import com.solmefen.yiddcustomer.R;
import com.solmefen.yiddcustomer.adapter.GroupListAdapter;
import com.solmefen.yiddcustomer.base.BaseActivity;
import com.solmefen.yiddcustomer.config.Variable;
import com.solmefen.yiddcustomer.models.Group;
import com.solmefen.yiddcustomer.models.RemoteReturnData;
import com.solmefen.yiddcustomer.network.YDDNetworkListener;
import com.solmefen.yiddcustomer.utils.ToastUtil;

import java.util.List;

public class ProductGroupActivity extends BaseActivity implements AdapterView.OnItemClickListener{

    /**
     * Filled by ProductGroupActivity$$ViewBinder, which looks this view up by id.
     */
    @Bind(R.id.product_group_list_view)
    protected ListView product_group_list_view;

    private GroupListAdapter groupListAdapter;
    @Override
    protected boolean backButtonIsVisible() {
        return true;
    }

    @Override
    protected String setActionBarTitle() {
        return "产品群";
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_product_group;
    }

    @Override
    protected void initView() {
        groupListAdapter = new GroupListAdapter(mContext);
        product_group_list_view.setAdapter(groupListAdapter);
        product_group_list_view.setOnItemClickListener(this);

    }

    @Override
    protected void initData() {
        initProductGroup();
    }

    private void initProductGroup() {
        // With no stored location both coordinates go out as empty strings; otherwise the doubles
        // are concatenated into text, so a longitude of 116.5 is sent as "116.5".
        String lng = "";
        String lat = "";
        if (Variable.location != null) {
            lng = Variable.location.getLongitude() + "";
            lat = Variable.location.getLatitude() + "";
        }

        getNetwork().getGroupIndex(1, lng, lat, new YDDNetworkListener<List<Group>>() {
            @Override
            public void onSuccess(RemoteReturnData<List<Group>> g) {
                // Both the reply and its result are null-checked; if either is missing, the empty
                // adapter from initView stays in place.
                if (g!= null && g.getResult() != null) {
                    List<Group> groups = g.getResult();
                    groupListAdapter = new GroupListAdapter(ProductGroupActivity.this, groups);
                    product_group_list_view.setAdapter(groupListAdapter);
                }
            }

            @Override
            public void onFailure(String err) {
                ToastUtil.showToast(err);

            }

            @Override
            public void onFinished() {
                closeNetDialog();

            }
        });

    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        intent.setClass(this, GroupDetailActivity.class);
        intent.putExtra("groupId", groupListAdapter.getItem(position).getGid());
        startActivity(intent);
    }
}
