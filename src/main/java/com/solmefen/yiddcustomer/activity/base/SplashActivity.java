/*
 * Runs a three-page swipe-through introduction. initView puts three splash fragments in a fixed
 * list and serves them to a ViewPager through a state-saving adapter. A page-change listener then
 * updates an indicator bar, whose two images mark pages one and two by their selected state; the
 * whole bar is hidden on the third page. initData is empty, so all setup depends on the bound
 * views already being assigned when initView runs.
 */
package com.solmefen.yiddcustomer.activity.base;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Bind;

import com.solmefen.yiddcustomer.R;
import com.solmefen.yiddcustomer.base.BaseBottomActivity;
import com.solmefen.yiddcustomer.fragment.splash.SplashFragment1;
import com.solmefen.yiddcustomer.fragment.splash.SplashFragment2;
import com.solmefen.yiddcustomer.fragment.splash.SplashFragment3;

import java.util.ArrayList;

/**
 * 类描述：引导页
 * <br/>
 */
public class SplashActivity extends BaseBottomActivity {

    @Bind(R.id.viewPager)
    ViewPager viewPager;
    @Bind(R.id.leftIV)
    ImageView leftIV;
    @Bind(R.id.centerIV)
    ImageView centerIV;
    @Bind(R.id.barRL)
    RelativeLayout barRL;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected String setActionBarTitle() {
        return "引导页";
    }

    @Override
    protected void initView() {
        final ArrayList<Fragment> fragments = new ArrayList<>();
        final Fragment splashFragment1 = new SplashFragment1();
        final Fragment splashFragment2 = new SplashFragment2();
        final Fragment splashFragment3 = new SplashFragment3();

        fragments.add(splashFragment1);
        fragments.add(splashFragment2);
        fragments.add(splashFragment3);

        // The state adapter may destroy off-screen pages and ask for them again; getItem returns
        // the same instances from the list, and getCount ties the page count to the list's size of
        // 3.
        final FragmentStatePagerAdapter adapter = new FragmentStatePagerAdapter(
                getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        };
        // The listener is not called for the initial page 0, so the first indicator has to be
        // highlighted here.
        leftIV.setSelected(true);
        viewPager.setAdapter(adapter);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                switch (position){
                    case 0:
                        barRL.setVisibility(View.VISIBLE);
                        leftIV.setSelected(true);
                        centerIV.setSelected(false);
                        break;
                    case 1:
                        barRL.setVisibility(View.VISIBLE);
                        leftIV.setSelected(false);
                        centerIV.setSelected(true);
                        break;
                    // On the last page the bar is removed from the layout; swiping back to page 1
                    // or 0 makes it visible again through the cases above.
                    case 2:barRL.setVisibility(View.GONE);
                        break;
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    @Override
    protected void initData() {



    }

}
