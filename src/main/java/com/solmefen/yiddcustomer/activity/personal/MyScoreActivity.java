/*
 * Paged score history. initScoreData asks for mLimit entries starting at mOffset. A response at
 * offset 0 builds a new adapter, and later pages are appended. Pull-to-refresh resets the offset
 * and turns loading back on, while load-more reuses the current offset. The score total comes from
 * the "score" intent extra.
 */
package com.solmefen.yiddcustomer.activity.personal;

import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.solmefen.yiddcustomer.R;
import com.solmefen.yiddcustomer.adapter.MyScoreAdapter;
import com.solmefen.yiddcustomer.base.BaseActivity;
import com.solmefen.yiddcustomer.models.RemoteReturnData;
import com.solmefen.yiddcustomer.models.ScoreInfo;
import com.solmefen.yiddcustomer.network.YDDNetworkListener;
import com.solmefen.yiddcustomer.utils.ToastUtil;
import com.solmefen.yiddcustomer.view.LoadMoreListView;

import java.util.List;

public class MyScoreActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, LoadMoreListView.OnLoadListener {

    /**
     * Looked up with findViewById in initView rather than bound.
     */
    private LoadMoreListView score_lv;
    private MyScoreAdapter myScoreAdapter;

    /**
     * After each successful page this equals the number of rows in the adapter. 0 means the next
     * response replaces the adapter.
     */
    private int mOffset = 0;
    /**
     * Page size; a page shorter than this marks the end of the list.
     */
    private int mLimit = 10;

    private SwipeRefreshLayout swipeRefreshLayout;

    @Bind(R.id.score_back_btn)
    protected Button score_back_btn;

    @Bind(R.id.score_tv)
    protected TextView score_tv;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_my_score;
    }

    @Override
    protected void initView() {
        swipeRefreshLayout = (SwipeRefreshLayout) this.findViewById(R.id.swipeRefreshLayout);
        score_lv = (LoadMoreListView)this.findViewById(R.id.score_lv);

        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(R.color.app_basic);
        // Loading starts enabled, and each response then decides whether more pages remain.
        score_lv.setLoadable(true);
        score_lv.setOnLoadListener(this);

        String score=getIntent().getStringExtra("score");
        // Without the extra, score_tv keeps whatever text the layout gives it.
        if (score!=null)
            score_tv.setText(score);
    }

    @Override
    protected void initData() {

        initScoreData();
    }

    private void initScoreData() {
        getNetwork().getScoreList(0, mOffset, mLimit, new YDDNetworkListener<List<ScoreInfo>>() {
            @Override
            public void onSuccess(RemoteReturnData<List<ScoreInfo>> data) {
                if (data.getResult() != null) {
                    List<ScoreInfo> scoreInfos = data.getResult();
                    // A new adapter replaces the old one, which is how a refresh drops the rows
                    // shown before.
                    if (mOffset == 0) {
                        myScoreAdapter = new MyScoreAdapter(MyScoreActivity.this, scoreInfos);
                        score_lv.setAdapter(myScoreAdapter);
                    } else {
                        myScoreAdapter.addItems(scoreInfos);
                    }
                    // Example: a first page of 10 rows gives offset 10; a second page of 4 gives
                    // offset 14, and since 4 < 10 load-more turns off.
                    mOffset = myScoreAdapter.getCount();
                    if (scoreInfos.size() < mLimit) {
                        score_lv.setLoadable(false);
                    } else {
                        score_lv.setLoadable(true);
                    }
                } else {
                    // A null result ends paging until the next refresh.
                    score_lv.setLoadable(false);
                }
            }

            @Override
            public void onFailure(String reason) {
                // mOffset stays the same, so the next load-more asks for the same page again.
                ToastUtil.showToast(reason);
            }

            @Override
            public void onFinished() {
                // Clears both the refresh and the load-more indicators, whichever of them started
                // this request.
                swipeRefreshLayout.setRefreshing(false);
                score_lv.onLoadMoreComplete();
                closeNetDialog();
            }
        });
    }

    @OnClick(R.id.score_back_btn)
    protected void Back(){
        finish();
    }
    @Override
    public void onRefresh() {
        score_lv.setLoadable(true);
        // Resetting before the fetch sends the success path into the branch that rebuilds the
        // adapter.
        mOffset = 0;
        initScoreData();
    }

    @Override
    public void onLoadMore() {
        // Requests the page starting at the current mOffset.
        initScoreData();
    }
}
