/*
 * Shows the user's groups in a list, fetching them from the network on every resume and again when
 * group creation reports success. Each fetched group is written to the local database and the
 * RongIM group info cache before a new adapter replaces the old one. Tapping a row opens a RongIM
 * group chat, and two clickable layouts open the add-group and create-group screens. Analytics
 * page tracking starts on resume and ends on pause.
 */
package com.solmefen.yiddcustomer.fragment.group;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.OnClick;

import com.umeng.analytics.MobclickAgent;
import com.solmefen.yiddcustomer.R;
import com.solmefen.yiddcustomer.activity.group.AddGroupActivity;
import com.solmefen.yiddcustomer.activity.group.CreateGroupActivity;
import com.solmefen.yiddcustomer.adapter.MyGroupAdapter;
import com.solmefen.yiddcustomer.base.BaseFragment;
import com.solmefen.yiddcustomer.config.Constant;
import com.solmefen.yiddcustomer.database.DBUtils;
import com.solmefen.yiddcustomer.models.Group;
import com.solmefen.yiddcustomer.models.RemoteReturnData;
import com.solmefen.yiddcustomer.network.YDDNetworkListener;
import com.solmefen.yiddcustomer.utils.ToastUtil;

import io.rong.imkit.RongIM;

import java.util.List;

public class MyGroupFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    /**
     * Null until the first fetch with a non-null result, and the list has no adapter or rows
     * before then.
     */
    private MyGroupAdapter myGroupAdapter;
    private ListView mygroup_list_view;
    @Override
    protected int setLayoutId() {
        return R.layout.fragment_my_group;
    }

    @Override
    protected void initView(View contentView) {
        mygroup_list_view = (ListView) contentView.findViewById(R.id.mygroup_list_view);
        // Row taps are handled by this fragment's onItemClick.
        mygroup_list_view.setOnItemClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("群组列表");
        // Fetching here reloads the list whenever the fragment comes back to the foreground, such
        // as returning from a chat or the add-group screen.
        initMyGroup();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("群组列表");
    }

    /**
     * 初始化我的群组
     */
    private void initMyGroup(){
        getNetwork().getMyGroup(new YDDNetworkListener<List<Group>>() {
            @Override
            public void onSuccess(RemoteReturnData<List<Group>> data) {
                // A null result keeps the current adapter and rows, and shows no message.
                if (data.getResult()!=null){
                    List<Group> groups = data.getResult();
                    for (Group group:groups){
                        //将群组信息刷新缓存
                        DBUtils.getInstance(getActivity()).insertGroup(new com.solmefen.yiddcustomer.database.Group(group.getGid(),group.getName(),group.getAvatar()));
                        RongIM.getInstance().refreshGroupInfoCache(new io.rong.imlib.model.Group(group.getGid(),group.getName(),Uri.parse(group.getAvatar())));
                    }
                    // A fresh adapter is built on each fetch instead of updating the existing one.
                    myGroupAdapter = new MyGroupAdapter(getActivity(),groups);
                    mygroup_list_view.setAdapter(myGroupAdapter);
                }
            }

            @Override
            public void onFailure(String reason) {
                ToastUtil.showToast(reason);
            }

            @Override
            public void onFinished() {
                // Dismisses the network loading dialog once the request ends.
                closeNetDialog();
            }
        });
    }
    //群聊
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes the adapter's group list, so the tapped row's gid and name select
        // the chat.
        RongIM.getInstance().startGroupChat(getActivity(),myGroupAdapter.getItem(position).getGid(),myGroupAdapter.getItem(position).getName());
    }

    @OnClick(R.id.addGroupLL)
    protected void addGroup(){
        Intent intent = new Intent();
        intent.setClass(getActivity(),AddGroupActivity.class);
        startActivity(intent);
    }
    /**
     * 新建群组
     */
    @OnClick(R.id.newGroupLL)
    protected void newGroup() {
        Intent intent = new Intent();
        intent.setClass(getActivity(),CreateGroupActivity.class);
        // Started for a result so onActivityResult can reload the list after a group is created.
        startActivityForResult(intent,Constant.Request.REQUEST_CREATE_GROUP);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both codes must match, so any other result, such as a cancel, skips this extra reload.
        if (requestCode==Constant.Request.REQUEST_CREATE_GROUP&&resultCode==Constant.Result.RESULT_CREATE_GROUP){
            initMyGroup();
        }
    }

}
