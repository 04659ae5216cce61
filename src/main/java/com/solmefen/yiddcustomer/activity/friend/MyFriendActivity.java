/*
 * Contacts screen with three swipeable pages (friends, clerk, groups) under a sliding tab bar.
 * initView finds the pager and the tab layout and styles the tab strip, and initData relies on
 * both fields being set by then. initData fills the fragment list, gives the pager an adapter
 * built on that list, and only then binds the tabs to the pager. Page count comes from the
 * fragment list and tab titles come from a fixed array, so the two must stay the same length and
 * in the same order.
 */
package com.solmefen.yiddcustomer.activity.friend;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.solmefen.yiddcustomer.R;
import com.solmefen.yiddcustomer.base.BaseActivity;
import com.solmefen.yiddcustomer.fragment.friend.ClerkFragment;
import com.solmefen.yiddcustomer.fragment.friend.FriendFragment;
import com.solmefen.yiddcustomer.fragment.group.MyGroupFragment;
import com.solmefen.yiddcustomer.view.SlidingTabLayout;
import com.solmefen.yiddcustomer.view.SlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

/**
 * 通讯录：好友、药师、群组三个分页
 */
public class MyFriendActivity extends BaseActivity {

    private ViewPager viewPager;
    private SlidingTabLayout tabs;

    /**
     * Order is tab order: index 0 is friends, 1 is clerk and 2 is groups. The adapter keeps this
     * same list object, so it must line up with TITLES.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();

    @Override
    protected boolean backButtonIsVisible() {
        return true;
    }

    @Override
    protected String setActionBarTitle() {
        return "通讯录";
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_my_friend;
    }

    @Override
    protected void initView() {
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        tabs = (SlidingTabLayout) findViewById(R.id.tabs);
        SlidingTabStrip tabStrip = tabs.getTabStrip();
        tabStrip.setSelectedIndicatorThicknessDips(2);
        tabStrip.setSelectedIndicatorWidthDips(50);
        tabStrip.setTextColor(R.color.app_basic, R.color.gray_5f5f5f);
        tabs.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {

            @Override
            public int getIndicatorColor(int position) {
                // Every tab gets the same indicator color whatever its position. The ARGB value 0
                // returned for the divider is fully transparent.
                return 0xFF5D87F1;
            }

            @Override
            public int getDividerColor(int position) {
                return 0;
            }
        });
        tabs.setTabStrip(tabStrip);
        tabs.setTabViewTextSizeDip(15);
    }

    @Override
    protected void initData() {
        fragments.add(new FriendFragment());
        fragments.add(new ClerkFragment());
        fragments.add(new MyGroupFragment());
        // A limit of 2 with three pages keeps both other pages alive beside the visible one, so
        // switching tabs does not rebuild any of the three fragments.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(new FriendPagerAdapter(getSupportFragmentManager(), fragments));
        // The tabs are given the pager only after it has an adapter.
        tabs.setViewPager(viewPager);
    }

    /**
     * 通讯录分页适配器，标签标题由 SlidingTabLayout 读取
     */
    private static class FriendPagerAdapter extends FragmentPagerAdapter {

        /**
         * There are three titles, so getCount must never exceed 3. A fourth fragment needs a
         * fourth title here, or getPageTitle(3) throws ArrayIndexOutOfBoundsException.
         */
        private static final String[] TITLES = {"好友", "药师", "群组"};

        private List<Fragment> fragments;

        public FriendPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            // This is the caller's list itself, not a copy, so any later change to that list
            // changes getCount and getItem.
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return TITLES[position];
        }
    }
}
