/*
 * Main screen with five bottom tabs. A RadioGroup picks one of five fragments, and showFragment
 * hides the one shown and shows or adds the chosen one in R.id.main_content_fl, tagged with its
 * class name. initView builds the fragments, swaps in any that the fragment manager already holds
 * under those tags, then checks the home tab so the first fragment appears.
 */
package com.solmefen.yiddcustomer.activity.base;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioGroup;

import com.solmefen.yiddcustomer.R;
import com.solmefen.yiddcustomer.base.BaseBottomActivity;
import com.solmefen.yiddcustomer.fragment.chat.CustomConversationListFragment;
import com.solmefen.yiddcustomer.fragment.home.HomeFragment;
import com.solmefen.yiddcustomer.fragment.home.KnowledgeFragment;
import com.solmefen.yiddcustomer.fragment.home.NearByFragment;
import com.solmefen.yiddcustomer.fragment.home.PersonalFragment;

/**
 * 类描述：主页, 底部标签切换 首页、知识、附近、消息、我的
 */
public class MainActivity extends BaseBottomActivity implements RadioGroup.OnCheckedChangeListener {

    private RadioGroup mainTabRg;

    /**
     * Indexes 0 to 4 follow the tab ids in onCheckedChanged: home, knowledge, nearby, message,
     * personal.
     */
    private Fragment[] fragments;

    /**
     * Null until the first tab shows; it is used to hide the old fragment and to ignore a tab that
     * is already shown.
     */
    private Fragment currentFragment;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected String setActionBarTitle() {
        return "主页";
    }

    @Override
    protected void initView() {
        mainTabRg = (RadioGroup) findViewById(R.id.main_tab_rg);
        fragments = new Fragment[]{new HomeFragment(), new KnowledgeFragment(), new NearByFragment(),
                new CustomConversationListFragment(), new PersonalFragment()};
        // 重建时（旋转、进程被回收）沿用系统恢复的标签页
        for (int i = 0; i < fragments.length; i++) {
            // The tag searched is the class name that showFragment adds each fragment under.
            Fragment restored = getSupportFragmentManager().findFragmentByTag(fragments[i].getClass().getName());
            if (restored != null) {
                fragments[i] = restored;
            }
        }
        // The listener is set before check, so check fires onCheckedChanged and the home fragment
        // is shown.
        mainTabRg.setOnCheckedChangeListener(this);
        mainTabRg.check(R.id.home_rb);
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // An id not listed here shows nothing and leaves currentFragment unchanged.
        switch (checkedId) {
            case R.id.home_rb:
                showFragment(fragments[0]);
                break;
            case R.id.knowledge_rb:
                showFragment(fragments[1]);
                break;
            case R.id.nearby_rb:
                showFragment(fragments[2]);
                break;
            case R.id.message_rb:
                showFragment(fragments[3]);
                break;
            case R.id.personal_rb:
                showFragment(fragments[4]);
                break;
        }
    }

    private void showFragment(Fragment fragment) {
        if (fragment == currentFragment) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (currentFragment != null) {
            transaction.hide(currentFragment);
        }
        // The first visit adds the fragment; later visits only show it again, so each tab keeps
        // its views and state while hidden.
        if (fragment.isAdded()) {
            transaction.show(fragment);
        } else {
            transaction.add(R.id.main_content_fl, fragment, fragment.getClass().getName());
        }
        // The commit goes through even after the activity's state was saved; that change can then
        // be lost if the activity is restored.
        transaction.commitAllowingStateLoss();
        currentFragment = fragment;
    }

    @Override
    public void onClick(View view) {
    }
}
