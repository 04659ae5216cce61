/*
 * Lists groups fetched from the network, sending the stored location when one exists, and opens a
 * group's details on tap. initView puts an empty adapter on the list and registers the item
 * listener. initData then requests the groups, and on success an adapter holding them replaces the
 * empty one. onItemClick reads the tapped group from whichever adapter is current and starts
 * GroupDetailActivity with its id.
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

public class DiseaseGroupActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    @Bind(R.id.disease_group_list_view)
    protected ListView disease_group_list_view;

    /**
     * Reassigned together with the list's adapter, because onItemClick looks up tapped items here.
     */
    private GroupListAdapter groupListAdapter;

    @Override
    protected boolean backButtonIsVisible() {
        return true;
    }

    @Override
    protected String setActionBarTitle() {
        return "病症群";
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_disease_group;
    }

    @Override
    protected void initView() {
        //创建适配器
        groupListAdapter = new GroupListAdapter(mContext);
        disease_group_list_view.setAdapter(groupListAdapter);
        //设置Item点击事件
        disease_group_list_view.setOnItemClickListener(this);
    }

    @Override
    protected void initData() {
        initDiseaseGroup();
    }


    //初始化病症群
    private void initDiseaseGroup() {
        // Empty strings are sent when no location is stored, so the request still goes out without
        // coordinates. Otherwise each double coordinate is turned into text.
        String lng = "";
        String lat = "";
        if (Variable.location != null) {
            lng = Variable.location.getLongitude() + "";
            lat = Variable.location.getLatitude() + "";
        }

        getNetwork().getGroupIndex(2, lng, lat, new YDDNetworkListener<List<Group>>() {
            @Override
            public void onSuccess(RemoteReturnData<List<Group>> data) {
                // A null response or result leaves the empty adapter in place, so the list stays
                // blank.
                if (data != null && data.getResult() != null) {
                    List<Group> groups = data.getResult();
                    groupListAdapter = new GroupListAdapter(DiseaseGroupActivity.this, groups);
                    disease_group_list_view.setAdapter(groupListAdapter);
                }
            }

            @Override
            public void onFailure(String reason) {
                ToastUtil.showToast(reason);
            }

            @Override
            public void onFinished() {
                DiseaseGroupActivity.this.closeNetDialog();
            }
        });
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        intent.setClass(this,GroupDetailActivity.class);
        intent.putExtra("groupId",groupListAdapter.getItem(position).getGid());
        startActivity(intent);
    }
}
