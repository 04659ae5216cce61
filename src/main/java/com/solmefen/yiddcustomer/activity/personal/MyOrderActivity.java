/*
 * Order list screen with four OrderFragment pages, query types 0 to 3, shown in a ViewPager under
 * a SlidingTabLayout. initView styles the tabs and stores this activity in a static field, so
 * other code can call refresh through getInstance. refresh reloads only the page currently shown.
 * initData fills the fragment list and sets up the adapter, so refresh needs initData to have run.
 */
package com.solmefen.yiddcustomer.activity.personal;

import android.support.v4.view.ViewPager;

import butterknife.Bind;

import com.solmefen.yiddcustomer.R;
import com.solmefen.yiddcustomer.adapter.OrderAdapter;
import com.solmefen.yiddcustomer.base.BaseActivity;
import com.solmefen.yiddcustomer.fragment.home.OrderFragment;
import com.solmefen.yiddcustomer.view.SlidingTabLayout;
import com.solmefen.yiddcustomer.view.SlidingTabStrip;

import java.util.ArrayList;

/**
 * 查看订单的用户操作
 */
public class MyOrderActivity extends BaseActivity {

    @Bind(R.id.viewPager)
    ViewPager viewPager;
    @Bind(R.id.tabs)
    SlidingTabLayout tabs;
    private ArrayList<OrderFragment> fragments = new ArrayList<>();
    private OrderAdapter adapter;

    /**
     * Set in initView; getInstance returns null until then.
     */
    private static MyOrderActivity instance;
    @Override
    protected boolean IsIgnore() {
        return true;
    }
    public static MyOrderActivity getInstance() {
        return instance;
    }
    public void refresh(){
        // The pager index matches the list index because the adapter was built from this list in
        // the same order, so page 2 refreshes the query type 2 fragment. With an empty list get
        // throws IndexOutOfBoundsException.
        fragments.get(viewPager.getCurrentItem()).refresh();
    }
    @Override
    protected int setLayoutId() {
        return R.layout.activity_order_list_new;
    }

    @Override
    protected boolean backButtonIsVisible() {
        return true;
    }

    @Override
    protected String setActionBarTitle() {
        return "我的订单";
    }

    @Override
    protected void initView() {
        instance=this;
        SlidingTabStrip tabStrip = tabs.getTabStrip();
        tabStrip.setSelectedIndicatorThicknessDips(2);
        tabStrip.setSelectedIndicatorWidthDips(50);
        tabStrip.setTextColor(R.color.red_fa4623, R.color.gray_5f5f5f);
        // Every tab position gets the same indicator color, and every divider gets 0.
        tabs.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {

            @Override
            public int getIndicatorColor(int position) {
                return 0xFFF8684C;
            }

            @Override
            public int getDividerColor(int position) {
                return 0;
            }
        });
        // Puts the configured strip back on the layout after the indicator and text settings
        // above.
        tabs.setTabStrip(tabStrip);
        tabs.setTabViewTextSizeDip(15);
    }

    @Override
    protected void initData() {
        // Each fragment's query type equals its list position, 0 to 3, which is also its page
        // index.
        OrderFragment orderFragment1 = new OrderFragment();
        orderFragment1.setQueryType(0);
        fragments.add(orderFragment1);
        OrderFragment orderFragment2 = new OrderFragment();
        orderFragment2.setQueryType(1);
        fragments.add(orderFragment2);
        OrderFragment orderFragment3 = new OrderFragment();
        orderFragment3.setQueryType(2);
        fragments.add(orderFragment3);
        OrderFragment orderFragment4 = new OrderFragment();
        orderFragment4.setQueryType(3);
        fragments.add(orderFragment4);
        adapter = new OrderAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        // Called after the pager has its adapter, so the tabs are linked to a pager that already
        // holds all four pages.
        tabs.setViewPager(viewPager);
    }
}
