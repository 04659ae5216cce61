/*
 * Searches groups by the text typed into the search field and opens the detail screen of a tapped
 * result. Nothing loads on start: initData is empty and the list has no adapter until the first
 * search returns. Tapping the right-hand text view runs search, which sends the trimmed query to
 * the network layer. On success it replaces the list's adapter with one holding the matches, and
 * onItemClick reads the tapped group from whichever adapter the latest successful search
 * installed.
 */
package com.solmefen.yiddcustomer.activity.group;

import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.solmefen.yiddcustomer.R;
import com.solmefen.yiddcustomer.adapter.GroupListAdapter;
import com.solmefen.yiddcustomer.base.BaseActivity;
import com.solmefen.yiddcustomer.models.Group;
import com.solmefen.yiddcustomer.models.RemoteReturnData;
import com.solmefen.yiddcustomer.network.YDDNetworkListener;
import com.solmefen.yiddcustomer.utils.StringUtils;
import com.solmefen.yiddcustomer.utils.ToastUtil;

import java.util.List;

public class SearchGroupActivity extends BaseActivity implements AdapterView.OnItemClickListener{

    @Bind(R.id.rightTV)
    protected TextView rightTV;

    @Bind(R.id.listView)
    protected ListView listView;

    @Bind(R.id.search_et)
    protected EditText search_et;


    private GroupListAdapter groupListAdapter = null;
    @Override
    protected boolean backButtonIsVisible() {
        return true;
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_search_group;
    }

    @Override
    protected void initView() {
        // Asks for the soft keyboard to be shown whenever the window gets input focus, so the user
        // can type a query at once.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        listView.setOnItemClickListener(this);
    }

    @Override
    protected void initData() {
    }

    @OnClick(R.id.rightTV)
    protected void search(){
        // A query that is blank after trimming, such as three spaces, sends no request and only
        // shows a hint asking for a group number or name.
        if (StringUtils.isEmpty(search_et.getText().toString().trim())){
            ToastUtil.showToast("输入群号或者群名称进行查找");
        }else{
            getNetwork().searchGroup(search_et.getText().toString().trim(), new YDDNetworkListener<List<Group>>() {
                @Override
                public void onSuccess(RemoteReturnData<List<Group>> g) {
                    // A failed search only toasts the error, so the previous results stay listed.
                    if (g != null && g.getResult() != null) {
                        List<Group> groups = g.getResult();
                        groupListAdapter = new GroupListAdapter(SearchGroupActivity.this, groups);
                        listView.setAdapter(groupListAdapter);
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
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        intent.setClass(this, GroupDetailActivity.class);
        intent.putExtra("groupId", groupListAdapter.getItem(position).getGid());
        startActivity(intent);
    }
}
