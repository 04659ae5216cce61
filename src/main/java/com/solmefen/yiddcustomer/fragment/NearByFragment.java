/*
 * Shows three child pages (topic, activity and store) as swipeable tabs. onAttach builds the page
 * list and the adapter, and onCreateView inflates the layout into the inherited contentView.
 * initData then attaches the adapter to the pager and the pager to the tab strip, so tabs and
 * viewPager must already be set when it runs.
 */
package com.solmefen.yiddcustomer.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;

import com.solmefen.yiddcustomer.R;
import com.solmefen.yiddcustomer.base.BaseFragment;
import com.solmefen.yiddcustomer.adapter.NearByAdapter;
import com.solmefen.yiddcustomer.fragment.near.ActivityFragment;
import com.solmefen.yiddcustomer.fragment.near.StoreFragment;
import com.solmefen.yiddcustomer.fragment.near.TopicFragment;
import com.solmefen.yiddcustomer.view.SlidingTabLayout;

import java.util.ArrayList;

public class NearByFragment extends BaseFragment {

    @Bind(R.id.tabs)    SlidingTabLayout tabs;
    @Bind(R.id.viewPager)    ViewPager viewPager;

    private NearByAdapter adapter;
    /**
     * The order in which pages are added is the order of the tabs.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        fragments.add(new TopicFragment());
        fragments.add(new ActivityFragment());
        fragments.add(new StoreFragment());

        // The child fragment manager nests the pages under this fragment rather than its activity.
        adapter = new NearByAdapter(getChildFragmentManager(), fragments);


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is stored in contentView instead of being returned, and the super call
        // supplies the view that is returned.
        contentView = inflater.inflate(R.layout.fragment_nearby, container, false);
        return super.onCreateView(inflater, container, savedInstanceState);
    }


    @Override
    protected void initView(View contentView) {
    }

    @Override
    protected void initData() {
        // A limit of 1 keeps one page on each side of the current page alive. On the middle tab
        // all three pages are kept, and on the first tab the store page may be destroyed.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setAdapter(adapter);
        // This runs after setAdapter so the pager already has its pages when the tab strip is
        // linked to it.
        tabs.setViewPager(viewPager);
    }


}
