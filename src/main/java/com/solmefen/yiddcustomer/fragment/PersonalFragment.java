/*
 * Runs the personal account screen. On every resume it checks the cached user id: for a logged-in
 * user it fetches the profile and the score, cart and coupon counts, and otherwise it shows
 * placeholders and a login prompt. Account entries send a logged-out user to LoginActivity instead
 * of their own screens. Check update, about and phone work without login; check update asks the
 * server for the latest version and can start a background download service.
 */
package com.solmefen.yiddcustomer.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.solmefen.yiddcustomer.R;
import com.solmefen.yiddcustomer.base.BaseFragment;
import com.solmefen.yiddcustomer.activity.personal.AboutActivity;
import com.solmefen.yiddcustomer.activity.personal.ChangeUserInfoActivity;
import com.solmefen.yiddcustomer.activity.personal.LoginActivity;
import com.solmefen.yiddcustomer.activity.personal.MyOrderActivity;
import com.solmefen.yiddcustomer.activity.personal.MyScoreActivity;
import com.solmefen.yiddcustomer.activity.product.AddressShowActivity;
import com.solmefen.yiddcustomer.activity.product.CouponsActivity;
import com.solmefen.yiddcustomer.activity.product.ShoppingCartActivity;
import com.solmefen.yiddcustomer.config.Variable;
import com.solmefen.yiddcustomer.data.Cache;
import com.solmefen.yiddcustomer.models.AccountNumInfo;
import com.solmefen.yiddcustomer.models.ApkDownloadInfo;
import com.solmefen.yiddcustomer.models.RemoteReturnData;
import com.solmefen.yiddcustomer.models.User;
import com.solmefen.yiddcustomer.models.VersionInfo;
import com.solmefen.yiddcustomer.network.YDDNetWork;
import com.solmefen.yiddcustomer.network.YDDNetworkListener;
import com.solmefen.yiddcustomer.service.ApkUpdateService;
import com.solmefen.yiddcustomer.utils.AppInfoUtils;
import com.solmefen.yiddcustomer.utils.StringUtils;
import com.solmefen.yiddcustomer.utils.ToastUtil;

import org.json.JSONException;

public class PersonalFragment extends BaseFragment {


    @Bind(R.id.profile_image)
    protected ImageView profile_image;
    @Bind(R.id.profile_name_tv)
    protected TextView profile_name_tv;//姓名

    @Bind(R.id.score_tv)
    protected TextView score_tv;//我的积分
    @Bind(R.id.cart_tv)
    protected TextView cart_tv;//购物车
    @Bind(R.id.card_tv)
    protected TextView card_tv;//优惠券


    /**
     * Holds the last profile returned by getProfile and is set only in initProfileData's success
     * callback.
     */
    private User userInfo = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_personal, container, false);
        return super.onCreateView(inflater, container, savedInstanceState);
    }


    /**
     * Left empty because all display work happens in onResume, which refetches each time the
     * screen becomes visible again.
     */
    @Override
    protected void initView(View contentView) {
    }

    @Override
    protected void initData() {
    }

    private void initProfileBar() {
        getAccountNum();
    }

    @Override
    public void onResume() {
        super.onResume();

        // A non-empty cached user id is the only test for being logged in.
        if (StringUtils.notEmpty(Cache.getUserId())) {
            initProfileData();
            initProfileBar();
        } else {
            // The placeholders overwrite any counts and name left over from an earlier session.
            score_tv.setText("*");
            cart_tv.setText("*");
            card_tv.setText("*");
            profile_name_tv.setText("登录");
            profile_image.setImageResource(R.mipmap.ic_default_head);
        }

    }

    private void getAccountNum() {
        // The listener is raw, so the result is cast to AccountNumInfo. Each count replaces its
        // text only when it is non-null, so a missing count keeps the old text, such as "*".
        YDDNetWork.getInstance().getAccountNum(new YDDNetworkListener() {
            @Override
            public void onSuccess(RemoteReturnData mResult) {
                if (mResult.getResult() != null) {
                    AccountNumInfo accountNumInfo = (AccountNumInfo) mResult.getResult();

                    if (accountNumInfo.getScore() != null) {
                        score_tv.setText(accountNumInfo.getScore());
                    }

                    if (accountNumInfo.getCartNum() != null) {
                        cart_tv.setText(accountNumInfo.getCartNum());
                    }

                    if (accountNumInfo.getCouponNum() != null) {
                        card_tv.setText(accountNumInfo.getCouponNum());
                    }
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                ToastUtil.showToast(errorMsg);
            }

            @Override
            public void onFinished() {

            }
        });
    }

    private void initProfileData() {
        getNetwork().getProfile(new YDDNetworkListener() {
            @Override
            public void onSuccess(RemoteReturnData mResult) {
                // The profile fields are written to Cache before the avatar is read back from
                // Cache to decide between loading the image and showing the default head.
                if (mResult.isSuccessful()) {
                    userInfo = (User) mResult.getResult();
                    if (null != userInfo) {
                        Cache.setNickname(userInfo.getNickname());
                        Cache.setMobile(userInfo.getMobile());
                        Cache.setAvatar(userInfo.getAvatar());
                        //头像
                        if (StringUtils.notEmpty(Cache.getAvatar())) {
                            ImageLoader.getInstance().displayImage(Cache.getAvatar(), profile_image, Variable.options);
                        } else {
                            profile_image.setImageResource(R.mipmap.ic_default_head);
                        }
                        //姓名
                        if (StringUtils.notEmpty(userInfo.getNickname())) {
                            profile_name_tv.setText(userInfo.getNickname());
                        } else if (StringUtils.notEmpty(userInfo.getLoginId())) {
                            profile_name_tv.setText(userInfo.getLoginId());
                        }
                    }

                }
            }

            @Override
            public void onFailure(String errorMsg) {
                ShowFailureMsg(errorMsg);
            }

            @Override
            public void onFinished() {
                closeNetDialog();
            }
        });
    }


    /**
     * When logged out, every one of these six ids opens LoginActivity; the per-id screens open
     * only when a user id is cached.
     */
    @OnClick({R.id.personalLL, R.id.shoppingCartLL, R.id.score_LL, R.id.location_ll, R.id.coupon_LL, R.id.order_ll})
    public void loginClick(View v) {
        if (StringUtils.isEmpty(Cache.getUserId())) {
            intent = new Intent(mContext, LoginActivity.class);
            startActivity(intent);
        } else {
            switch (v.getId()) {
                case R.id.personalLL:
                    intent = new Intent(mContext, ChangeUserInfoActivity.class);
                    startActivity(intent);
                    break;
                //我的积分
                case R.id.score_LL:
                    intent = new Intent(mContext, MyScoreActivity.class);
                    Bundle bundle = new Bundle();
                    // Passes the score exactly as currently displayed, so it reflects the last
                    // getAccountNum result or the text the view already had.
                    bundle.putString("score", score_tv.getText().toString().trim());
                    intent.putExtras(bundle);
                    startActivity(intent);
                    break;

                //购物车
                case R.id.shoppingCartLL:
                    Intent shoopingCartIntent = new Intent();
                    // If a ShoppingCartActivity is already in the task, the activities above it
                    // are cleared and that instance comes to the front instead of a new one
                    // stacking up.
                    shoopingCartIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    shoopingCartIntent.setClass(mContext, ShoppingCartActivity.class);
                    startActivity(shoopingCartIntent);
                    break;
                //优惠卷
                case R.id.coupon_LL:
                    Intent couponIntent = new Intent(mContext, CouponsActivity.class);
                    startActivity(couponIntent);
                    break;

                //我的订单
                case R.id.order_ll:
                    Intent orderIntent = new Intent(mContext, MyOrderActivity.class);
                    startActivity(orderIntent);
                    break;
                //我的地址
                case R.id.location_ll:
                    Intent addressIntent = new Intent(mContext, AddressShowActivity.class);
                    startActivity(addressIntent);
                    break;
            }
        }

    }


    @OnClick({R.id.about_ll, R.id.version_ll, R.id.phone_ll})
    protected void localClick(View v) {
        switch (v.getId()) {
            case R.id.version_ll://检查更新
                versionCheck();
                break;
            case R.id.about_ll://关于
                intent = new Intent(mContext, AboutActivity.class);
                startActivity(intent);
                break;
            case R.id.phone_ll://电话
                call("400-000-0000");
                break;

        }
    }

    private void versionCheck() {
        // The update dialog appears only when the server returns a non-empty versionCode that
        // AppInfoUtils.checkVersion accepts. A null result or any other answer shows the
        // up-to-date toast. A failed request shows a fixed message rather than the server's error.
        getNetwork().getAppInfomation(new YDDNetworkListener<VersionInfo>() {
            @Override
            public void onSuccess(RemoteReturnData<VersionInfo> mResult) {
                if (mResult.getResult() != null) {
                    VersionInfo versionInfo = mResult.getResult();
                    if (versionInfo != null && StringUtils.notEmpty(versionInfo.getVersionCode()) && AppInfoUtils.checkVersion(mContext, versionInfo.getVersionCode())) {
                        ShowUpdateDialog(versionInfo);
                    } else {
                        ToastUtil.showToast("当前已是最新版本!");
                    }
                } else {
                    ToastUtil.showToast("当前已是最新版本!");
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                ToastUtil.showToast("检查更新失败!");
            }

            @Override
            public void onFinished() {
                closeNetDialog();
            }
        });
    }

    private void ShowUpdateDialog(final VersionInfo versionInfo) {
        // Only the positive button has a callback; the negative button just dismisses the dialog.
        new MaterialDialog.Builder(mContext)
                .title("发现新版本")
                .content(versionInfo.getDescription())
                .positiveText("更新")
                .negativeText("取消")
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);
                        ApkDownloadInfo downloadInfo = AppInfoUtils.initApkDownloadInfo(mContext, versionInfo);
                        startDownService(downloadInfo);
                    }
                })
                .show();
    }

    /**
     * 启动下载服务
     */
    private boolean startDownService(ApkDownloadInfo apkDownloadInfo) {
        // Returns true only when a download info object exists. The object is passed under the key
        // APK_AUTO_UPLOAD_PARAM_OBJ, which the service has to read with the same key.
        boolean flag = false;
        if (apkDownloadInfo != null) {
            Intent downService = new Intent(mContext, ApkUpdateService.class);
            downService.putExtra("APK_AUTO_UPLOAD_PARAM_OBJ", apkDownloadInfo);
            mContext.startService(downService);
            flag = true;
            ToastUtil.showToast("后台更新中");
        }
        return flag;
    }


    /**
     * 打开拨号界面
     *
     * @param phoneNum 电话号码
     */
    private void call(String phoneNum) {
        // ACTION_DIAL opens the dialer with the number filled in but does not place the call, so
        // no call permission is needed.
        if (!TextUtils.isEmpty(phoneNum)) {
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNum));
            startActivity(intent);
        }
    }

}
