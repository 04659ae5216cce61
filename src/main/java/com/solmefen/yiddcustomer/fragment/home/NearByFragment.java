/*
 * Hosts three child pages, topic, activity and store fragments, in a ViewPager with a sliding tab
 * strip above it. onAttach builds the page list and its adapter before any view exists, and
 * initData later hands that adapter to the bound pager and links the tabs to it. On destroy it
 * cancels HTTP requests tagged "post" through the shared OkHttpUtils instance.
 */
package com.solmefen.yiddcustomer.fragment.home;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Bind;

import com.solmefen.yiddcustomer.R;
import com.solmefen.yiddcustomer.adapter.NearByAdapter;
import com.solmefen.yiddcustomer.base.BaseFragment;
import com.solmefen.yiddcustomer.fragment.near.ActivityFragment;
import com.solmefen.yiddcustomer.fragment.near.StoreFragment;
import com.solmefen.yiddcustomer.fragment.near.TopicFragment;
import com.solmefen.yiddcustomer.view.SlidingTabLayout;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;

public class NearByFragment extends BaseFragment {
    @Bind(R.id.viewPager)
    ViewPager viewPager;
    @Bind(R.id.tabs)
    SlidingTabLayout tabs;

    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    private NearByAdapter adapter;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        setRetainInstance(false);
        fragments.add(new TopicFragment());
        fragments.add(new ActivityFragment());
        fragments.add(new StoreFragment());
        // The child fragment manager nests the pages under this fragment, so their lifecycle
        // follows it rather than the activity.
        adapter = new NearByAdapter(getChildFragmentManager(), fragments);
    }

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_nearby;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        /**
         * 取消向服务器发送请求
         */
        OkHttpUtils.getInstance().cancelTag("post");
    }

    @Override
    protected void initView(View contentView) {

    }

    @Override
    protected void initData() {
        // A limit of 1 keeps only the pages directly beside the current one alive; with three
        // pages, the store page is dropped while the topic page shows.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setAdapter(adapter);
        // The tab strip reads its titles and page count from the pager, so the adapter must be set
        // before this call.
        tabs.setViewPager(viewPager);
    }
}
