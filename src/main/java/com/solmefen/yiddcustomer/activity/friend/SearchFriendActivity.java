/*
 * Lets the user search for other users by the text typed in the search bar and open the details of
 * a result. Tapping rightTV trims the input, shows a toast when the text is empty, and otherwise
 * calls searchUsers. Each successful reply builds a new adapter over the returned list and sets it
 * on the list view. Tapping a row reads that friend's user id from the current adapter and passes
 * it to FriendInfoActivity under the "id" extra.
 */
package com.solmefen.yiddcustomer.activity.friend;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.OnClick;

import com.solmefen.yiddcustomer.R;
import com.solmefen.yiddcustomer.adapter.ListSearchFriendAdapter;
import com.solmefen.yiddcustomer.base.BaseActivity;
import com.solmefen.yiddcustomer.models.Friend;
import com.solmefen.yiddcustomer.models.RemoteReturnData;
import com.solmefen.yiddcustomer.network.YDDNetworkListener;
import com.solmefen.yiddcustomer.utils.ToastUtil;

import java.util.List;

/**
 * NAME: SearchFriendActivity.java
 * 搜索好友
 */
public class SearchFriendActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    @Bind(R.id.listView)
    protected ListView listView;
    @Bind(R.id.search_bar)
    EditText searchBarET;
    private ListSearchFriendAdapter listSearchFriendAdapter;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_friend_search;
    }

    @Override
    protected boolean backButtonIsVisible() {
        return true;
    }

    @Override
    protected void initView() {
        // Keeps the soft keyboard showing when the screen opens, so the search bar is ready for
        // typing.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        listView.setOnItemClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @OnClick({R.id.rightTV})
    @Override
    public void onClick(View v) {
        // The base class handler runs first for every click, before the search branch.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rightTV:
                // Trimming makes input of only spaces count as empty: for example "  " becomes "",
                // which shows the prompt instead of sending a request.
                final String condition = searchBarET.getText().toString().trim();
                if (TextUtils.isEmpty(condition)) {
                    ToastUtil.showToast("请输入点点号/手机号");
                    break;
                }
                getNetwork().searchUsers(condition, new YDDNetworkListener<List<Friend>>() {
                    @Override
                    public void onSuccess(RemoteReturnData<List<Friend>> data) {
                        // A new adapter is built for each search, so the results replace the
                        // previous ones instead of adding to them.
                        listSearchFriendAdapter = new ListSearchFriendAdapter(SearchFriendActivity.this, data.getResult());
                        listView.setAdapter(listSearchFriendAdapter);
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
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        intent=new Intent(mContext,FriendInfoActivity.class);
        // position indexes into the adapter from the latest search, which exists only after an
        // onSuccess has run and filled the list.
        intent.putExtra("id",listSearchFriendAdapter.getItem(position).getFriendUserId());
        startActivity(intent);
    }
}
