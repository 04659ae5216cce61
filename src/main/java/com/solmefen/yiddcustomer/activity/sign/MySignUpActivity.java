/*
 * Lists the user's sign-up records for one product and event, ten per page, with pull-to-refresh
 * and load-more. Both paging paths go through getMySignUp, which asks for limit rows starting at
 * offset. The first page replaces the adapter; later pages are appended to it. offset is always
 * set back to the adapter's item count, and load-more is switched off once a page comes back
 * shorter than limit.
 */
package com.solmefen.yiddcustomer.activity.sign;

import android.support.v4.widget.SwipeRefreshLayout;

import com.solmefen.yiddcustomer.R;
import com.solmefen.yiddcustomer.adapter.MySignUpAdapter;
import com.solmefen.yiddcustomer.base.BaseActivity;
import com.solmefen.yiddcustomer.models.RemoteReturnData;
import com.solmefen.yiddcustomer.models.SignUpInfo;
import com.solmefen.yiddcustomer.network.YDDNetworkListener;
import com.solmefen.yiddcustomer.utils.ToastUtil;
import com.solmefen.yiddcustomer.view.LoadMoreListView;

import java.util.ArrayList;
import java.util.List;

public class MySignUpActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, LoadMoreListView.OnLoadListener {

    private SwipeRefreshLayout id_swipe_history_layout;
    private LoadMoreListView history_list_view;
    private MySignUpAdapter mySignUpAdapter;
    /**
     * Empty when the first adapter is built, so that adapter starts with a count of zero.
     */
    private ArrayList<SignUpInfo> signlist = new ArrayList<>();

    private String productId = null;
    private String eventId = null;
    /**
     * Index of the next record to request; it equals the number of rows currently in the adapter.
     */
    private int offset = 0;
    private int limit = 10;


    @Override
    protected boolean backButtonIsVisible() {
        return true;
    }

    @Override
    protected String setActionBarTitle() {
        return "我的领取记录";
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_my_signup;
    }

    @Override
    protected void initView() {
        productId = getIntent().getStringExtra("productId");
        eventId = getIntent().getStringExtra("eventId");

        id_swipe_history_layout = (SwipeRefreshLayout) findViewById(R.id.id_swipe_history_layout);
        history_list_view = (LoadMoreListView) findViewById(R.id.history_list_view);

        id_swipe_history_layout.setColorSchemeResources(R.color.app_basic);
        id_swipe_history_layout.setOnRefreshListener(this);

        history_list_view.setLoadable(true);
        history_list_view.setOnLoadListener(this);
    }

    @Override
    protected void initData() {
        if (productId != null && eventId != null) {
            mySignUpAdapter = new MySignUpAdapter(mContext, signlist);
            history_list_view.setAdapter(mySignUpAdapter);
            // The adapter wraps the empty signlist, so offset is 0 here and the first request
            // loads from the start.
            offset = mySignUpAdapter.getCount();
            getMySignUp();
        }
    }

    private void getMySignUp() {
        // Captures the start index at request time, so the callback can tell a first page from an
        // appended one even if offset changes meanwhile.
        final int from = offset;
        getNetwork().MySignUp(productId, eventId, from, limit, new YDDNetworkListener<List<SignUpInfo>>() {
            @Override
            public void onSuccess(RemoteReturnData<List<SignUpInfo>> data) {
                if (data.getResult() != null) {
                    List<SignUpInfo> signUpInfos = data.getResult();
                    // A first page replaces the adapter instead of appending, so a refresh drops
                    // the rows loaded before it.
                    if (from == 0) {
                        mySignUpAdapter = new MySignUpAdapter(mContext, signUpInfos);
                        history_list_view.setAdapter(mySignUpAdapter);
                    } else {
                        mySignUpAdapter.addItems(signUpInfos);
                    }
                    // Example: with limit 10, a first page of 10 rows sets offset to 10. A second
                    // page of 4 rows sets it to 14.
                    offset = mySignUpAdapter.getCount();

                    // A short page means there is nothing more to fetch. In the example the 4-row
                    // page turns load-more off. A null result changes neither offset nor loadable.
                    if (data.getResult().size() < limit) {
                        history_list_view.setLoadable(false);
                    } else {
                        history_list_view.setLoadable(true);
                    }
                }
            }

            @Override
            public void onFailure(String reason) {
                ToastUtil.showToast(reason);
                history_list_view.setLoadable(false);
            }

            @Override
            public void onFinished() {
                closeNetDialog();
                // Runs on success and on failure, so the refresh spinner and the load-more footer
                // always stop together.
                id_swipe_history_layout.setRefreshing(false);
                history_list_view.onLoadMoreComplete();
            }
        });
    }

    @Override
    public void onRefresh() {
        if (productId != null && eventId != null) {
            history_list_view.setLoadable(true);
            // Resetting offset to 0 makes the next response replace the list rather than extend
            // it.
            offset = 0;
            getMySignUp();
        }
    }

    @Override
    public void onLoadMore() {
        // Load-more is skipped while a refresh is running, so an appended page cannot be mixed
        // into a list that is about to be replaced.
        if (!id_swipe_history_layout.isRefreshing()) {
            getMySignUp();
        }
    }
}
