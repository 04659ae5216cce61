/*
 * Pages a caller-supplied list of OrderFragment and takes each tab's title from the fixed TITLES
 * array by position. The list order must therefore match the order of the titles.
 */
package com.solmefen.yiddcustomer.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.solmefen.yiddcustomer.fragment.home.OrderFragment;

import java.util.List;

/**
 * 我的订单页面的分页适配器：全部、待付款、待发货、待收货四个订单列表，
 * 标签标题由 SlidingTabLayout 读取（第 i 页即查询类型为 i 的 OrderFragment）
 */
public class OrderAdapter extends FragmentPagerAdapter {

    /** 各页的标题，与 OrderFragment 的查询类型 0~3 对应 */
    private static final String[] TITLES = new String[]{"全部", "待付款", "待发货", "待收货"};

    private List<OrderFragment> fragments;

    public OrderAdapter(FragmentManager fm, List<OrderFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // A null list gives zero pages, so getItem is not reached through the pager.
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Positions outside the array get an empty title instead of an
        // ArrayIndexOutOfBoundsException. For example, a fifth fragment at position 4 has no
        // matching entry in the four titles.
        if (position >= 0 && position < TITLES.length) {
            return TITLES[position];
        }
        return "";
    }
}
