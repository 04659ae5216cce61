/*
 * Feeds a ViewPager from a caller-supplied list of fragments. Each tab's title comes from the
 * class of the fragment on that page, not from its position. Because of this, the caller may put
 * the list in any order.
 */
package com.solmefen.yiddcustomer.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.solmefen.yiddcustomer.fragment.near.ActivityFragment;
import com.solmefen.yiddcustomer.fragment.near.StoreFragment;
import com.solmefen.yiddcustomer.fragment.near.TopicFragment;

import java.util.List;

/**
 * 附近页面的分页适配器：话题、活动、药店，标签标题由 SlidingTabLayout 读取
 */
public class NearByAdapter extends FragmentPagerAdapter {

    /**
     * Holds the caller's list as given. Page i is element i.
     */
    private List<Fragment> fragments;

    public NearByAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // A null list gives zero pages. getItem and getPageTitle call fragments.get without a null
        // check, so they rely on the pager never asking for a page when the count is zero.
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The title depends on the concrete type. TopicFragment gets 话题, ActivityFragment gets 活动
        // and StoreFragment gets 药店. Any other fragment falls through to an empty title.
        Fragment fragment = fragments.get(position);
        if (fragment instanceof TopicFragment) {
            return "话题";
        } else if (fragment instanceof ActivityFragment) {
            return "活动";
        } else if (fragment instanceof StoreFragment) {
            return "药店";
        }
        return "";
    }
}
