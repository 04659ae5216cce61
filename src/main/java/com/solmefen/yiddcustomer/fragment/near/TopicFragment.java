/*
 * Shows topics in a pull-to-refresh, load-more list, opens a topic's detail on tap, and sends the
 * submit button either to login or to the user's topic screen. Paging is offset-based: offset
 * holds how many topics the adapter already shows and is sent with each request for the next limit
 * items. initData and onRefresh start from the beginning, and onLoadMore continues from offset.
 * All three go through getTopic, whose callbacks update the adapter, the offset and whether the
 * list may load more.
 */
package com.solmefen.yiddcustomer.fragment.near;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.OnClick;

import com.umeng.analytics.MobclickAgent;
import com.solmefen.yiddcustomer.R;
import com.solmefen.yiddcustomer.activity.nearby.MyTopicActivity;
import com.solmefen.yiddcustomer.activity.nearby.TopicDetailActivity;
import com.solmefen.yiddcustomer.activity.personal.LoginActivity;
import com.solmefen.yiddcustomer.adapter.TopicListAdapter;
import com.solmefen.yiddcustomer.base.BaseFragment;
import com.solmefen.yiddcustomer.database.Cache;
import com.solmefen.yiddcustomer.models.RemoteReturnData;
import com.solmefen.yiddcustomer.models.Topic;
import com.solmefen.yiddcustomer.network.OkHttpClientManager;
import com.solmefen.yiddcustomer.network.YDDNetworkListener;
import com.solmefen.yiddcustomer.utils.StringUtils;
import com.solmefen.yiddcustomer.utils.ToastUtil;
import com.solmefen.yiddcustomer.view.LoadMoreListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 话题
 */
public class TopicFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener, LoadMoreListView.OnLoadListener {

    /**
     * Filled in by the Butter Knife binder, which also sends clicks on this layout to SubmitTopic.
     */
    @Bind(R.id.submmit_topic_ll)
    LinearLayout submmit_topic_ll;

    private SwipeRefreshLayout swipeRefreshLayout;
    private LoadMoreListView listView;
    private TopicListAdapter adapter;
    private ArrayList<Topic> list = new ArrayList<Topic>();
    /**
     * Number of topics already shown; 0 makes the next response replace the adapter, and any other
     * value makes it append.
     */
    private int offset = 0;
    private int limit = 10;

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_topic;
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("话题"); //统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("话题");
    }

    @Override
    protected void initView(View contentView) {
        swipeRefreshLayout = (SwipeRefreshLayout) contentView.findViewById(R.id.swipeRefreshLayout);
        listView = (LoadMoreListView) contentView.findViewById(R.id.listView);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(R.color.app_basic);
        listView.setLoadable(true);
        listView.setOnItemClickListener(this);
        listView.setOnLoadListener(this);
    }

    @Override
    protected void initData() {
        adapter = new TopicListAdapter(mContext, list);
        listView.setAdapter(adapter);
        // Offset takes the adapter's count for list, so the first request continues after whatever
        // list holds.
        offset = adapter.getCount();
        getTopic();
    }

    private void getTopic() {
        OkHttpClientManager.getInstance().topicIndex(offset, limit, new YDDNetworkListener<ArrayList<Topic>>() {
            @Override
            public void onSuccess(RemoteReturnData<ArrayList<Topic>> data) {
                if (data.getResult() != null) {
                    List<Topic> topics = data.getResult();
                    // Example: after a refresh, offset is 0 and the new adapter shows 10 topics,
                    // so offset becomes 10; a later page of 4 is appended, offset becomes 14 and
                    // load-more is turned off.
                    if (offset == 0) {
                        adapter = new TopicListAdapter(getActivity(), topics);
                        listView.setAdapter(adapter);
                    } else {
                        adapter.addItems(topics);
                    }
                    offset = adapter.getCount();
                    if(data.getResult().size() < limit){
                        listView.setLoadable(false);
                    }else{
                        listView.setLoadable(true);
                    }
                } else {
                    listView.setLoadable(false);
                }
            }

            @Override
            public void onFailure(String reason) {
                ToastUtil.showToast(reason);
                listView.setLoadable(false);
            }

            @Override
            public void onFinished() {
                // One request serves the first load, refresh and load-more, so this stops every
                // indicator any of them could have started.
                closeNetDialog();
                swipeRefreshLayout.setRefreshing(false);
                listView.onLoadMoreComplete();
            }
        });
    }

    @Override
    public void onRefresh() {
        listView.setLoadable(true);
        // Zeroing offset makes the response rebuild the adapter, which drops the topics loaded
        // earlier.
        offset = 0;
        getTopic();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (adapter != null) {
            Intent intent = new Intent();
            intent.setClass(getActivity(), TopicDetailActivity.class);
            Bundle bundle = new Bundle();
            // The detail screen receives only the topic id, under the key topicId.
            bundle.putString("topicId", adapter.getItem(position).getTopicId());
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    @Override
    public void onLoadMore() {
        // Skipped while a refresh is running, because that refresh has reset offset to 0 and an
        // appended page would come from the wrong position.
        if (!swipeRefreshLayout.isRefreshing()) {
            getTopic();
        }
    }

    @OnClick(R.id.submmit_topic_ll)
    protected void SubmitTopic() {
        // An empty cached user id means nobody is logged in, so the tap opens login instead of the
        // topic screen.
        if (StringUtils.isEmpty(Cache.getUserId())) {
            intent = new Intent(getActivity(), LoginActivity.class);
            startActivity(intent);
        } else {
            Intent intent = new Intent();
            intent.setClass(getActivity(), MyTopicActivity.class);
            startActivity(intent);
        }
    }
}
