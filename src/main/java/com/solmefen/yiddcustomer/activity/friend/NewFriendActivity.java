/*
 * Shows the list of friend invitations. The base activity gets its layout, back button and title
 * from the overridden hooks. initView attaches an adapter to the list held in the list field, and
 * initData requests the invitation records and appends them to that same list object. Because the
 * adapter keeps a reference to that list, results are added into it instead of replacing it. The
 * adapter is then told to redraw.
 */
package com.solmefen.yiddcustomer.activity.friend;

import android.widget.ListView;

import butterknife.Bind;

import com.solmefen.yiddcustomer.R;
import com.solmefen.yiddcustomer.adapter.ListNewFriendAdapter;
import com.solmefen.yiddcustomer.base.BaseActivity;
import com.solmefen.yiddcustomer.models.InviteMessage;
import com.solmefen.yiddcustomer.models.RemoteReturnData;
import com.solmefen.yiddcustomer.network.YDDNetworkListener;
import com.solmefen.yiddcustomer.utils.ToastUtil;

import java.util.ArrayList;

/**
 * NAME: NewFriendActivity.java
 * 新的朋友
 */
public class NewFriendActivity extends BaseActivity {
    /**
     * Created with the field so it exists before initView hands it to the adapter; it must never
     * be reassigned or the adapter would keep showing the old list.
     */
    private ArrayList<InviteMessage> list = new ArrayList<>();
    private ListNewFriendAdapter adapter;

    @Bind(R.id.listView)
    ListView listView;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_new_friend;
    }

    @Override
    protected boolean backButtonIsVisible() {
        return true;
    }

    @Override
    protected String setActionBarTitle() {
        return "新的朋友";
    }

    @Override
    protected void initView() {
        adapter = new ListNewFriendAdapter(mContext, list);
        listView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        getNetwork().requestRecords(new YDDNetworkListener<ArrayList<InviteMessage>>() {
            @Override
            public void onSuccess(RemoteReturnData<ArrayList<InviteMessage>> data) {
                try {
                    // If getResult returns null, addAll throws and the catch only prints the
                    // trace, so the list and the screen stay as they were.
                    list.addAll(data.getResult());
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String reason) {
                // The failure reason from the network layer is shown as a toast, and the list is
                // left untouched.
                ToastUtil.showToast(reason);
            }

            @Override
            public void onFinished() {
                closeNetDialog();
            }
        });
    }
}
