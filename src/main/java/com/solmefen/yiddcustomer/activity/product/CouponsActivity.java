/*
 * Shows the user's coupons in a paged list with pull-to-refresh and load-more. initData, onRefresh
 * and onLoadMore all call initCouponsData, which requests up to limit coupons starting at mOffset.
 * On success it either replaces the adapter (offset 0) or appends to it, sets mOffset to the
 * adapter's count, and turns load-more off after a short page; onFinished resets both loading
 * indicators and the empty-state layout.
 */
package com.solmefen.yiddcustomer.activity.product;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.solmefen.yiddcustomer.R;
import com.solmefen.yiddcustomer.activity.personal.CouponRuleActivity;
import com.solmefen.yiddcustomer.adapter.CouponsAdapter;
import com.solmefen.yiddcustomer.base.BaseActivity;
import com.solmefen.yiddcustomer.database.Cache;
import com.solmefen.yiddcustomer.models.CouponInfo;
import com.solmefen.yiddcustomer.models.RemoteReturnData;
import com.solmefen.yiddcustomer.network.YDDNetworkListener;
import com.solmefen.yiddcustomer.view.LoadMoreListView;

import java.util.List;

public class CouponsActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener, LoadMoreListView.OnLoadListener {
    protected SwipeRefreshLayout swipe_coupons_layout;
    protected LoadMoreListView coupon_list_view;

    @Bind(R.id.rightTV)
    protected TextView rightTv;

    @Bind(R.id.empty_coupon_ll)
    protected LinearLayout empty_coupon_ll;

    private CouponsAdapter mCouponsAdapter = null;


    /**
     * Index of the next coupon to request; after each successful page it equals the number of
     * coupons shown.
     */
    private int mOffset = 0;
    /**
     * Page size; a page with fewer items than this means no more pages remain.
     */
    private static final int limit = 20;

    @Override
    protected boolean backButtonIsVisible() {
        return true;
    }

    @Override
    protected String setActionBarTitle() {
        return "优惠券";
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_coupons;
    }

    @Override
    protected void initView() {
        rightTv.setText("使用说明");
        rightTv.setVisibility(View.VISIBLE);
        // Looked up here instead of through @Bind, so these two fields stay null until initView
        // has run.
        swipe_coupons_layout = (SwipeRefreshLayout) findViewById(R.id.id_swipe_coupons_layout);
        coupon_list_view = (LoadMoreListView) findViewById(R.id.coupon_list_view);
        swipe_coupons_layout.setOnRefreshListener(this);
        swipe_coupons_layout.setColorSchemeResources(R.color.app_basic);

        coupon_list_view.setLoadable(true);
        coupon_list_view.setOnLoadListener(this);
        coupon_list_view.setOnItemClickListener(this);
    }

    @Override
    protected void initData() {
        initCouponsData(mOffset);
    }

    private void initCouponsData(final int offset) {

        getNetwork().getCouponIndex(Cache.getUserId(), "0", offset, limit, new YDDNetworkListener() {

            @Override
            public void onSuccess(RemoteReturnData data) {
                if (data.getResult() != null) {
                    List<CouponInfo> couponInfos = (List<CouponInfo>) data.getResult();
                    // Offset 0 means a first load or refresh, so a new adapter replaces the old
                    // list; after two pages (40 items), a refresh rebuilds from the first 20.
                    if (offset == 0) {
                        mCouponsAdapter = new CouponsAdapter(CouponsActivity.this, couponInfos);
                        coupon_list_view.setAdapter(mCouponsAdapter);
                    } else {
                        mCouponsAdapter.addItems(couponInfos);
                    }
                    // A first page of 20 sets mOffset to 20; a second page of 7 makes it 27 and,
                    // being under 20, disables load-more.
                    mOffset = mCouponsAdapter.getCount();
                    if (couponInfos.size() < limit) {
                        coupon_list_view.setLoadable(false);
                    } else {
                        coupon_list_view.setLoadable(true);
                    }

                } else {
                    // A null result is treated as the end of the list.
                    coupon_list_view.setLoadable(false);
                }
            }

            @Override
            public void onFailure(String reason) {
                ShowFailureMsg(reason);
            }

            @Override
            public void onFinished() {
                // Clears both loading indicators, then updates the empty-state layout from
                // whatever the adapter now holds.
                swipe_coupons_layout.setRefreshing(false);
                coupon_list_view.onLoadMoreComplete();
                setView();
                closeNetDialog();
            }
        });

    }

    @OnClick(R.id.rightTV)
    protected void instructions() {
        launch(CouponRuleActivity.class);
    }

    @Override
    public void onRefresh() {
        // Resetting the offset and re-enabling load-more lets a list that had reached its end page
        // again from the start.
        mOffset = 0;
        coupon_list_view.setLoadable(true);
        initCouponsData(mOffset);
    }

    @Override
    public void onLoadMore() {
        initCouponsData(mOffset);
    }


    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

    }

    /**
     * The empty-state layout shows when there is no adapter yet, because no successful page has
     * arrived, or when the adapter is empty.
     */
    private void setView() {
        if (mCouponsAdapter != null && mCouponsAdapter.getCount() > 0) {
            empty_coupon_ll.setVisibility(View.GONE);
        } else {
            empty_coupon_ll.setVisibility(View.VISIBLE);
        }
    }


}
