/*
 * Shows the current user's groups in a list and opens a group's detail screen when a row is
 * tapped. initView looks up the ListView and registers the activity as its click listener.
 * initData then requests the group list from the network layer, and a successful reply builds a
 * MyGroupAdapter and attaches it. The click handler reads the tapped row's group from that
 * adapter, so rows can only be tapped once a reply has filled it.
 */
package com.solmefen.yiddcustomer.activity.group;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.solmefen.yiddcustomer.R;
import com.solmefen.yiddcustomer.adapter.MyGroupAdapter;
import com.solmefen.yiddcustomer.base.BaseActivity;
import com.solmefen.yiddcustomer.models.Group;
import com.solmefen.yiddcustomer.models.RemoteReturnData;
import com.solmefen.yiddcustomer.network.YDDNetworkListener;
import com.solmefen.yiddcustomer.utils.ToastUtil;

import java.util.List;

public class MyGroupActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private ListView mygroup_list_view;

    private MyGroupAdapter myGroupAdapter;

    @Override
    protected boolean backButtonIsVisible() {
        return true;
    }

    @Override
    protected String setActionBarTitle() {
        return "我的群组";
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_my_group;
    }

    @Override
    protected void initView() {
        mygroup_list_view = (ListView) findViewById(R.id.mygroup_list_view);
        mygroup_list_view.setOnItemClickListener(this);
    }

    @Override
    protected void initData() {
        initMyGroup();

    }

    /**
     * A reply whose result is null leaves the list without an adapter; errors are shown as a
     * toast, and onFinished closes the network dialog.
     */
    private void initMyGroup(){
        getNetwork().getMyGroup(new YDDNetworkListener<List<Group>>() {
            @Override
            public void onSuccess(RemoteReturnData<List<Group>> g) {
                if (g.getResult() != null) {
                    List<Group> groups = g.getResult();
                    myGroupAdapter = new MyGroupAdapter(MyGroupActivity.this, groups);
                    mygroup_list_view.setAdapter(myGroupAdapter);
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
        // position indexes the adapter's list directly, so row 0 maps to the first group in the
        // reply, and its gid is passed under the key groupId.
        intent.putExtra("groupId",  myGroupAdapter.getItem(position).getGid());
        startActivity(intent);
    }
}
