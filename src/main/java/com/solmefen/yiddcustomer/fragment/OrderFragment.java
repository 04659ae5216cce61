/*
 * Shows a paged list of orders fetched from the network, with pull-to-refresh and load-more. Both
 * listeners and refresh() adjust the shared offset and then call getOrderList, whose callbacks
 * fill the list, switch between the list and the empty layout, and re-enable the gestures. Paging
 * keeps offset at a multiple of limit, and queryType is sent with every request.
 */
package com.solmefen.yiddcustomer.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.OnClick;

import com.solmefen.yiddcustomer.R;
import com.solmefen.yiddcustomer.base.BaseFragment;
import com.solmefen.yiddcustomer.activity.product.IndexActivity;
import com.solmefen.yiddcustomer.adapter.OrderListAdapter;
import com.solmefen.yiddcustomer.models.Order;
import com.solmefen.yiddcustomer.models.RemoteReturnData;
import com.solmefen.yiddcustomer.network.YDDNetworkListener;
import com.solmefen.yiddcustomer.utils.ToastUtil;
import com.solmefen.yiddcustomer.view.LoadMoreListView;

import java.util.ArrayList;

import org.json.JSONException;

public class OrderFragment extends BaseFragment {

    @Bind(R.id.listView)
    LoadMoreListView listView;
    @Bind(R.id.haveLL)
    LinearLayout haveLL;
    @Bind(R.id.noneLL)
    LinearLayout noneLL;

    SwipeRefreshLayout swipeRefreshLayout;

    private ArrayList<Order> list = new ArrayList<>();
    private OrderListAdapter adapter;


    /**
     * Start index of the page being requested. Load-more adds limit to it, and a refresh resets it
     * to 0: 0, 10, 20 and so on with limit 10.
     */
    private int offset = 0;
    private int limit = 10;

    /**
     * Passed unchanged to orderIndex on every request and defaults to 0, so setQueryType must run
     * before the first fetch to affect it.
     */
    private int queryType;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_order, container, false);
        swipeRefreshLayout = (SwipeRefreshLayout) contentView.findViewById(R.id.swipeRefreshLayout);

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initView(View contentView) {
        adapter = new OrderListAdapter(mContext, list);
        listView.setAdapter(adapter);
        listView.setOnLoadListener(new LoadMoreListView.OnLoadListener() {
            public void onLoadMore() {
                // Pull-to-refresh is disabled while a page loads, so a refresh cannot reset offset
                // mid-request; onFinished turns it back on.
                swipeRefreshLayout.setEnabled(false);
                offset = offset + limit;
                getOrderList();
            }
        });

        swipeRefreshLayout.setColorScheme(R.color.app_basic);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipeRefreshLayout.setRefreshing(true);
                listView.setLoadable(true);
                offset = 0;
                getOrderList();
            }
        });
    }


    @Override
    protected void initData() {
        getOrderList();
    }

    /**
     * 提供给fragment外      刷新
     */
    public void refresh() {
        offset = 0;
        getOrderList();
    }

    private void getOrderList() {
        getNetwork().orderIndex(offset, limit, queryType, new YDDNetworkListener<ArrayList<Order>>() {
            @Override
            public void onSuccess(RemoteReturnData<ArrayList<Order>> mResult) {
                // A response for offset 0 replaces the list; any later page is appended to it.
                if (offset == 0) {
                    list.clear();
                }
                try {
                    list.addAll(mResult.getResult());
                    adapter.notifyDataSetChanged();
                    // A short page means the server has no more orders. For example, with limit
                    // 10, a page of 4 turns load-more off, and a full page of 10 keeps it on.
                    if (mResult.getResult().size() < limit) {
                        listView.setLoadable(false);
                    } else {
                        listView.setLoadable(true);
                    }

                } catch (NullPointerException e) {
                }
                setView();
            }

            @Override
            public void onFailure(String errorMsg) {
                ToastUtil.showToast(errorMsg);
                // Undoes the page step so the next load-more asks for the same page again: 10 goes
                // back to 0, and 0 stays 0.
                offset = (offset == 0 ? 0 : offset - limit);
            }

            @Override
            public void onFinished() {
                closeNetDialog();
                swipeRefreshLayout.setRefreshing(false);
                swipeRefreshLayout.setEnabled(true);
                listView.onLoadMoreComplete();
            }
        });

    }


    /**
     * Shows the list layout when there is at least one order, and the empty-state layout
     * otherwise.
     */
    private void setView() {
        if (null != list && list.size() > 0) {
            haveLL.setVisibility(View.VISIBLE);
            noneLL.setVisibility(View.GONE);
        } else {
            haveLL.setVisibility(View.GONE);
            noneLL.setVisibility(View.VISIBLE);
        }
    }

    @Override
    @OnClick(R.id.goBuyBtn)
    public void onClick(View v) {
        // The button in the empty state opens IndexActivity and closes the hosting activity.
        intent = new Intent(mContext, IndexActivity.class);
        mContext.startActivity(intent);
        getActivity().finish();
        super.onClick(v);
    }

    public void setQueryType(int type) {
        this.queryType = type;
    }
}
