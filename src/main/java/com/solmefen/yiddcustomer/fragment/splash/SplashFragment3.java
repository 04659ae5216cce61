/*
 * Shows the last page of the guide. A tap on the start button records the installed version code
 * in Cache, opens MainActivity and finishes the hosting activity.
 */
package com.solmefen.yiddcustomer.fragment.splash;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import com.solmefen.yiddcustomer.R;
import com.solmefen.yiddcustomer.activity.base.MainActivity;
import com.solmefen.yiddcustomer.base.BaseFragment;
import com.solmefen.yiddcustomer.database.Cache;

/**
 * 引导页最后一页：点“立即体验”结束引导，进入主页
 */
public class SplashFragment3 extends BaseFragment {
    @Override
    protected int setLayoutId() {
        return R.layout.fragment_splash3;
    }

    @Override
    protected void initView(View contentView) {
        // The fragment itself is the listener, and onClick dispatches by view id.
        contentView.findViewById(R.id.start_btn).setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        // super.onClick runs first so the base class still handles the click.
        super.onClick(v);
        if (v.getId() == R.id.start_btn) {
            finishGuide();
        }
    }

    /**
     * 记下当前版本号（启动页据此不再进入引导页），进入主页并关闭引导页
     */
    private void finishGuide() {
        Activity activity = getActivity();
        // getActivity returns null once the fragment is detached, so the method returns before it
        // can throw a NullPointerException.
        if (activity == null) {
            return;
        }
        try {
            // Looks up this app's own package. If NameNotFoundException is thrown, no version is
            // saved, but navigation still goes ahead.
            int versionCode = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
            Cache.setLastVersion(versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // intent is a field inherited from BaseFragment and is overwritten here.
        intent = new Intent(activity, MainActivity.class);
        startActivity(intent);
        // Finishing the activity takes the guide off the back stack, so Back from the main page
        // does not return to it.
        activity.finish();
    }
}
