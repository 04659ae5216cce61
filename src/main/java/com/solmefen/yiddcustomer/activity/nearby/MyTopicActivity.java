/*
 * Shows a paged list of topics fetched through userTopic, with pull-to-refresh, load-more on
 * scroll, and links to the topic submission and detail screens. onResume, onRefresh and onLoadMore
 * all go through getTopic, which asks for limit items starting at offset. Its callback replaces or
 * appends to the list, moves offset to the adapter's count and turns load-more on or off. After
 * each request, the visibility of the top add button follows whether the adapter is empty.
 */
package com.solmefen.yiddcustomer.activity.nearby;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.OnClick;

import com.solmefen.yiddcustomer.R;
import com.solmefen.yiddcustomer.adapter.TopicListAdapter;
import com.solmefen.yiddcustomer.base.BaseActivity;
import com.solmefen.yiddcustomer.models.RemoteReturnData;
import com.solmefen.yiddcustomer.models.Topic;
import com.solmefen.yiddcustomer.network.YDDNetworkListener;
import com.solmefen.yiddcustomer.utils.ToastUtil;
import com.solmefen.yiddcustomer.view.LoadMoreListView;

import java.util.ArrayList;
import java.util.List;

public class MyTopicActivity extends BaseActivity implements LoadMoreListView.OnLoadListener, SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener {

    LoadMoreListView listView;
    SwipeRefreshLayout swipeRefreshLayout;
    private ArrayList<Topic> list = new ArrayList<>();
    private TopicListAdapter adapter = null;
    /**
     * Start index of the next page. It is set to the number of topics shown after each successful
     * fetch, and reset to 0 on refresh.
     */
    private int offset = 0;
    /**
     * Page size: a reply with fewer items than this turns load-more off.
     */
    private int limit = 10;
    private Button add_btn;
    private LinearLayout empty_topic_ll;
    private Button empty_add_btn;

    @Override
    protected boolean backButtonIsVisible() {
        return true;
    }

    @Override
    protected String setActionBarTitle() {
        return "我的话题列表";
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_my_topic;
    }

    @Override
    protected void initView() {
        swipeRefreshLayout = (SwipeRefreshLayout) this.findViewById(R.id.swipeRefreshLayout);
        listView = (LoadMoreListView) this.findViewById(R.id.listView);
        add_btn = (Button) this.findViewById(R.id.add_btn);
        empty_topic_ll = (LinearLayout) this.findViewById(R.id.empty_topic_ll);
        // While the list has no items, the list view shows this layout, which has its own add
        // button.
        listView.setEmptyView(empty_topic_ll);
        empty_add_btn = (Button) empty_topic_ll.findViewById(R.id.empty_add_btn);
        empty_add_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(MyTopicActivity.this, SubmitTopicActivity.class);
                startActivity(intent);
            }
        });
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(R.color.app_basic);
        listView.setLoadable(true);
        listView.setOnLoadListener(MyTopicActivity.this);
        listView.setOnItemClickListener(MyTopicActivity.this);
    }

    @Override
    protected void initData() {
        // The top add button stays hidden until a response shows there are topics.
        add_btn.setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume starts with a fresh list and adapter, so coming back from the submit or
        // detail screen reloads from the first page. The offset is read from the new, empty
        // adapter.
        list = new ArrayList<>();
        adapter = new TopicListAdapter(mContext, list);
        listView.setAdapter(adapter);
        offset = adapter.getCount();
        getTopic();
    }

    private void getTopic() {
        // The offset is captured so the callback can tell a first-page request, whose results
        // replace the list, from a later page, whose results are appended, even if offset changes
        // before the reply arrives.
        final int requestOffset = offset;
        getNetwork().userTopic(offset, limit, new YDDNetworkListener<List<Topic>>() {
            @Override
            public void onSuccess(RemoteReturnData<List<Topic>> data) {
                if (data.getResult() != null) {
                    if (requestOffset == 0) {
                        list.clear();
                    }
                    list.addAll(data.getResult());
                    adapter.notifyDataSetChanged();
                    // Offset moves to the number of items shown. With limit 10, a first page of 10
                    // sets it to 10, and a second page of 4 sets it to 14.
                    offset = adapter.getCount();
                    // A short page marks the end, so with 4 of 10 returned, load-more is switched
                    // off. A full page keeps it on.
                    if (data.getResult().size() < limit) {
                        listView.setLoadable(false);
                    } else {
                        listView.setLoadable(true);
                    }
                } else {
                    // A null result is treated as having no more data.
                    listView.setLoadable(false);
                }

            }

            @Override
            public void onFailure(String reason) {
                ToastUtil.showToast(reason);
            }

            @Override
            public void onFinished() {
                // Clears the progress dialog, the refresh spinner and the load-more footer when
                // the request ends.
                closeNetDialog();
                swipeRefreshLayout.setRefreshing(false);
                listView.onLoadMoreComplete();

                // Only shows the top add button when there are topics, so it never appears next to
                // the empty view's own add button.
                if (adapter.isEmpty()) {
                    add_btn.setVisibility(View.GONE);
                } else {
                    add_btn.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Bound to add_btn by the view binding library. It opens the same submission screen as the
     * empty view's button.
     */
    @OnClick(R.id.add_btn)
    protected void AddTopic() {
        Intent intent = new Intent();
        intent.setClass(mContext, SubmitTopicActivity.class);
        startActivity(intent);
    }

    @Override
    public void onLoadMore() {
        getTopic();
    }

    @Override
    public void onRefresh() {
        // Re-enables load-more and resets offset so the refresh fetches the first page. getTopic
        // then replaces the old list with it.
        listView.setLoadable(true);
        offset = 0;
        getTopic();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        if (null != adapter) {
            Intent intent = new Intent();
            intent.setClass(this, TopicDetailActivity.class);
            Bundle bundle = new Bundle();
            // The clicked position is looked up in the adapter, and that topic's id is passed to
            // the detail screen under the key topicId.
            bundle.putString("topicId", adapter.getItem(i).getTopicId());
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }
}
