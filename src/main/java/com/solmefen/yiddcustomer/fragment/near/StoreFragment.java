/*
 * Shows a paged list of nearby drugstores that reloads from the first page on pull-down or when a
 * location broadcast arrives, and appends the next page when the list asks to load more. The list
 * field is shared by the adapter, the item click handler and the network callbacks. offset marks
 * where the next request starts: it is reset to 0 for a fresh load, advanced by limit for the next
 * page, and rolled back if a request fails. getStore sends coordinates from Variable.location when
 * present and empty strings otherwise. Its callbacks merge results, decide whether more pages may
 * load, and restore the refresh and load-more widgets.
 */
package com.solmefen.yiddcustomer.fragment.near;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;

import com.umeng.analytics.MobclickAgent;
import com.solmefen.yiddcustomer.R;
import com.solmefen.yiddcustomer.config.Constant;
import com.solmefen.yiddcustomer.activity.nearby.StoreActivity;
import com.solmefen.yiddcustomer.adapter.StoreListAdapter;
import com.solmefen.yiddcustomer.base.BaseFragment;
import com.solmefen.yiddcustomer.base.CustomerApplication;
import com.solmefen.yiddcustomer.config.Variable;
import com.solmefen.yiddcustomer.models.Drugstore;
import com.solmefen.yiddcustomer.models.RemoteReturnData;
import com.solmefen.yiddcustomer.network.OkHttpClientManager;
import com.solmefen.yiddcustomer.network.YDDNetworkListener;
import com.solmefen.yiddcustomer.utils.ToastUtil;
import com.solmefen.yiddcustomer.view.LoadMoreListView;

import java.util.ArrayList;

/**
 * 附近的药店
 */
public class StoreFragment extends BaseFragment {

    private SwipeRefreshLayout swipeRefreshLayout;
    private LoadMoreListView listView;
    private StoreListAdapter adapter;
    /**
     * The same instance is handed to the adapter in initData, so callbacks mutate it in place and
     * then call notifyDataSetChanged rather than replacing it.
     */
    private ArrayList<Drugstore> list = new ArrayList<Drugstore>();
    private int offset = 0;
    private int limit = 10;
    /**
     * Registered in initView for Constant.Action.LOCATED; each broadcast restarts from the first
     * page so results use the current Variable.location.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            offset = 0;
            getStore();
        }
    };

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_store;
    }

    @Override
    public void onResume() {
        super.onResume();
        CustomerApplication.getInstance().startLocation();
        MobclickAgent.onPageStart("附近的药店"); //统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("附近的药店");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in initView, so the receiver lives only as long as the
        // fragment's view.
        getActivity().unregisterReceiver(receiver);
    }

    @Override
    protected void initView(View contentView) {
        CustomerApplication.getInstance().setLocationClient(null);

        getActivity().registerReceiver(receiver, new IntentFilter(Constant.Action.LOCATED));

        swipeRefreshLayout = (SwipeRefreshLayout) contentView.findViewById(R.id.swipeRefreshLayout);
        listView = (LoadMoreListView) contentView.findViewById(R.id.listView);
        //设置刷新颜色动画
        swipeRefreshLayout.setColorSchemeResources(R.color.app_basic);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipeRefreshLayout.setRefreshing(true);
                // A previous short page may have turned loading off; a fresh load starts with it
                // on again.
                listView.setLoadable(true);
                offset = 0;
                getStore();
            }
        });
        listView.setLoadable(true);
        //绑定监听器
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                intent = new Intent(mContext, StoreActivity.class);
                intent.putExtra("store", list.get(position));
                // The whole current list goes along with the tapped store.
                intent.putExtra("storeList", list);
                startActivity(intent);
            }
        });
        //加载监听器
        listView.setOnLoadListener(new LoadMoreListView.OnLoadListener() {

            @Override
            public void onLoadMore() {
                // Blocks pull-to-refresh while a page loads, so a refresh cannot reset offset
                // mid-request; onFinished turns it back on.
                swipeRefreshLayout.setEnabled(false);
                // With limit 10, offset 0 becomes 10 and the request asks for the second page.
                offset += limit;
                getStore();
            }
        });
    }

    @Override
    protected void initData() {
        adapter = new StoreListAdapter(mContext, list);
        listView.setAdapter(adapter);
    }

    private void getStore() {
        if (Variable.location == null) {
            OkHttpClientManager.getInstance().drugstoreNearby("", "", offset, limit, new YDDNetworkListener<ArrayList<Drugstore>>() {
                @Override
                public void onSuccess(RemoteReturnData<ArrayList<Drugstore>> data) {
                    // A first-page result replaces the list; later pages are appended.
                    if (offset == 0) {
                        list.clear();
                    }
                    list.addAll(data.getResult());
                    adapter.notifyDataSetChanged();
                    // A page shorter than limit is taken as the last one; for example 7 results
                    // with limit 10 stop further loading.
                    if (data.getResult().size() < limit) {
                        listView.setLoadable(false);
                    } else {
                        listView.setLoadable(true);
                    }
                }

                @Override
                public void onFailure(String reason) {
                    ToastUtil.showToast(reason);

                    // Undoes the advance from onLoadMore so a retry asks for the same page: offset
                    // 20 goes back to 10, while 0 stays 0.
                    offset = offset == 0 ? 0 : offset - limit;
                }

                @Override
                public void onFinished() {
                    // Clears the progress dialog, stops the refresh spinner, re-enables the swipe
                    // disabled in onLoadMore and ends the load-more state.
                    closeNetDialog();
                    swipeRefreshLayout.setRefreshing(false);
                    swipeRefreshLayout.setEnabled(true);
                    listView.onLoadMoreComplete();
                }
            });
        } else {
            // Longitude is passed before latitude, both turned into strings by concatenation;
            // otherwise this branch handles results exactly like the one above.
            OkHttpClientManager.getInstance().drugstoreNearby(Variable.location.getLongitude() + "", Variable.location.getLatitude() + "", offset, limit, new YDDNetworkListener<ArrayList<Drugstore>>() {
                @Override
                public void onSuccess(RemoteReturnData<ArrayList<Drugstore>> data) {
                    if (offset == 0) {
                        list.clear();
                    }
                    list.addAll(data.getResult());
                    adapter.notifyDataSetChanged();
                    if (data.getResult().size() < limit) {
                        listView.setLoadable(false);
                    } else {
                        listView.setLoadable(true);
                    }
                }

                @Override
                public void onFailure(String reason) {
                    ToastUtil.showToast(reason);

                    offset = offset == 0 ? 0 : offset - limit;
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
    }
}
