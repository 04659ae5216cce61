/*
 * Shows a paged list of orders for one queryType, loaded through orderIndex in pages of limit
 * items starting at offset. Pull-to-refresh and refresh reset offset to 0, which makes the next
 * success replace the list, while reaching the end advances offset by limit and appends. Every
 * request ends in onFinished, which toggles between list and empty layouts and stops both
 * spinners. queryType, set through setQueryType, picks both the server filter and the analytics
 * page name.
 */
package com.solmefen.yiddcustomer.fragment.home;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.OnClick;

import com.umeng.analytics.MobclickAgent;
import com.solmefen.yiddcustomer.R;
import com.solmefen.yiddcustomer.activity.product.IndexActivity;
import com.solmefen.yiddcustomer.adapter.OrderListAdapter;
import com.solmefen.yiddcustomer.base.BaseFragment;
import com.solmefen.yiddcustomer.models.Order;
import com.solmefen.yiddcustomer.models.RemoteReturnData;
import com.solmefen.yiddcustomer.network.YDDNetworkListener;
import com.solmefen.yiddcustomer.utils.ToastUtil;
import com.solmefen.yiddcustomer.view.LoadMoreListView;

import java.util.ArrayList;

public class OrderFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, LoadMoreListView.OnLoadListener {

    /**
     * Not bound by annotation; initView looks it up by hand.
     */
    SwipeRefreshLayout swipeRefreshLayout;
    @Bind(R.id.listView)
    LoadMoreListView listView;
    private OrderListAdapter adapter;
    private ArrayList<Order> list = new ArrayList<>();
    private int offset = 0;
    private int limit = 10;
    @Bind(R.id.haveLL)
    LinearLayout haveLL;
    @Bind(R.id.noneLL)
    LinearLayout noneLL;

    /**
     * Values 0 to 3 map to analytics page names; any other value records no page.
     */
    private int queryType;

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_order;
    }

    @Override
    protected void initView(View contentView) {
        swipeRefreshLayout = (SwipeRefreshLayout) contentView.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.app_basic);
        swipeRefreshLayout.setOnRefreshListener(this);

        adapter = new OrderListAdapter(mContext, list);
        listView.setAdapter(adapter);
        listView.setOnLoadListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // onPause uses the same names, so each page start pairs with a matching end; keep the two
        // switches in step.
        switch (queryType) {
            case 0:
                MobclickAgent.onPageStart("全部订单");
                break;
            case 1:
                MobclickAgent.onPageStart("待付款订单");
                break;
            case 2:
                MobclickAgent.onPageStart("待发货订单");
                break;
            case 3:
                MobclickAgent.onPageStart("待收货订单");
                break;
            default:
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        switch (queryType) {
            case 0:
                MobclickAgent.onPageEnd("全部订单");
                break;
            case 1:
                MobclickAgent.onPageEnd("待付款订单");
                break;
            case 2:
                MobclickAgent.onPageEnd("待发货订单");
                break;
            case 3:
                MobclickAgent.onPageEnd("待收货订单");
                break;
            default:
                break;
        }
    }

    @Override
    protected void initData() {
        getOrderList();
    }

    public void refresh() {
        offset = 0;
        getOrderList();
    }

    private void getOrderList() {
        getNetwork().orderIndex(offset, limit, queryType, new YDDNetworkListener<ArrayList<Order>>() {
            @Override
            public void onSuccess(RemoteReturnData<ArrayList<Order>> data) {
                // Clearing waits for the response, so old orders stay visible during a refresh.
                if (offset == 0) {
                    list.clear();
                }
                // A null result is caught here and leaves the list unchanged.
                try {
                    list.addAll(data.getResult());
                    adapter.notifyDataSetChanged();
                    // A short page marks the end: with limit 10, a reply of 7 orders turns
                    // load-more off.
                    if (data.getResult().size() < limit) {
                        listView.setLoadable(false);
                    } else {
                        listView.setLoadable(true);
                    }
                } catch (NullPointerException e) {

                }
            }

            @Override
            public void onFailure(String reason) {
                // For example, a failed load at offset 20 returns offset to 10, so the next
                // attempt asks for the same page again.
                ToastUtil.showToast(reason);
                // roll back the page step taken by onLoadMore
                offset = offset == 0 ? 0 : offset - limit;
            }

            @Override
            public void onFinished() {
                setView();
                closeNetDialog();
                swipeRefreshLayout.setRefreshing(false);
                // Re-enables pull-to-refresh, which onLoadMore turns off while a page is loading.
                swipeRefreshLayout.setEnabled(true);
                listView.onLoadMoreComplete();
            }
        });
    }

    public void setQueryType(int queryType) {
        this.queryType = queryType;
    }

    private void setView() {
        if (list != null && list.size() > 0) {
            haveLL.setVisibility(View.VISIBLE);
            noneLL.setVisibility(View.GONE);
        } else {
            haveLL.setVisibility(View.GONE);
            noneLL.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRefresh() {
        swipeRefreshLayout.setRefreshing(true);
        // Restores load-more in case a short last page turned it off.
        listView.setLoadable(true);
        offset = 0;
        getOrderList();
    }

    @Override
    public void onLoadMore() {
        // Pull-to-refresh is blocked so it cannot reset offset while this page request is in
        // flight.
        swipeRefreshLayout.setEnabled(false);
        offset += limit;
        getOrderList();
    }

    @OnClick(R.id.goBuyBtn)
    public void goBuy(View v) {
        intent = new Intent(mContext, IndexActivity.class);
        mContext.startActivity(intent);
        // Closes the current activity after opening IndexActivity, so back does not return here.
        getActivity().finish();
    }
}
