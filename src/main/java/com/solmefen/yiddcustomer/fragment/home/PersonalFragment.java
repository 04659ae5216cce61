/*
 * Shows the signed-in user's profile and account counters on the personal tab, and routes taps on
 * its menu rows to other screens. On every resume it checks Cache.getUserId(). With an id, it
 * requests the profile and the score, cart and coupon counts over the network, and fills the bound
 * views from the callbacks. Without one, it resets the views to placeholders. Most rows require a
 * user id and send signed-out users to LoginActivity. A version-check path shows an update dialog
 * and hands the chosen download to ApkUpdateService.
 */
package com.solmefen.yiddcustomer.fragment.home;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.umeng.analytics.MobclickAgent;
import com.solmefen.yiddcustomer.R;
import com.solmefen.yiddcustomer.activity.friend.MyFriendActivity;
import com.solmefen.yiddcustomer.activity.personal.AboutActivity;
import com.solmefen.yiddcustomer.activity.personal.ChangeUserInfoActivity;
import com.solmefen.yiddcustomer.activity.personal.LoginActivity;
import com.solmefen.yiddcustomer.activity.personal.MyOrderActivity;
import com.solmefen.yiddcustomer.activity.personal.MyScoreActivity;
import com.solmefen.yiddcustomer.activity.product.AddressShowActivity;
import com.solmefen.yiddcustomer.activity.product.CouponsActivity;
import com.solmefen.yiddcustomer.activity.product.ShoppingCartActivity;
import com.solmefen.yiddcustomer.base.BaseFragment;
import com.solmefen.yiddcustomer.database.Cache;
import com.solmefen.yiddcustomer.database.DBUtils;
import com.solmefen.yiddcustomer.database.UserInfo;
import com.solmefen.yiddcustomer.models.AccountNumInfo;
import com.solmefen.yiddcustomer.models.ApkDownloadInfo;
import com.solmefen.yiddcustomer.models.RemoteReturnData;
import com.solmefen.yiddcustomer.models.User;
import com.solmefen.yiddcustomer.models.VersionInfo;
import com.solmefen.yiddcustomer.network.OkHttpClientManager;
import com.solmefen.yiddcustomer.network.YDDNetworkListener;
import com.solmefen.yiddcustomer.service.ApkUpdateService;
import com.solmefen.yiddcustomer.utils.AppInfoUtils;
import com.solmefen.yiddcustomer.utils.GlideImageLoaderUtils;
import com.solmefen.yiddcustomer.utils.StringUtils;
import com.solmefen.yiddcustomer.utils.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;

public class PersonalFragment extends BaseFragment {

    /**
     * Last profile returned by getProfile. It stays null until the first successful response and
     * is replaced on each later one.
     */
    private User userInfo = null;

    // 个人头像
    @Bind(R.id.profile_image)
    protected ImageView profile_image;
    // 用户名
    @Bind(R.id.profile_name_tv)
    protected TextView profile_name_tv;
    // 积分
    @Bind(R.id.score_tv)
    protected TextView score_tv;
    // 购物车
    @Bind(R.id.cart_tv)
    protected TextView cart_tv;
    // 优惠券
    @Bind(R.id.card_tv)
    protected TextView card_tv;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Keeps the fragment from being retained across configuration changes, so its views and
        // fields are rebuilt along with the new activity.
        setRetainInstance(false);
    }

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_personal;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels pending OkHttpUtils requests tagged "post", so their callbacks are not delivered
        // after the fragment is gone.
        OkHttpUtils.getInstance().cancelTag("post");
    }

    @Override
    protected void initView(View contentView) {

    }

    @Override
    protected void initData() {
    }

    /**
     * 获取购物车数量   优惠券数量  赚取积分数量
     */
    private void initProfileBar() {
        getAccountNum();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("个人");

        // The login check runs on every resume, so coming back from LoginActivity refreshes the
        // tab. The else branch restores the placeholders, since the views would otherwise keep a
        // previous user's name, avatar and counts.
        if (StringUtils.notEmpty(Cache.getUserId())) {
            initProfileData();
            initProfileBar();
        } else {
            score_tv.setText("*");
            cart_tv.setText("*");
            card_tv.setText("*");
            profile_name_tv.setText("登录");
            profile_image.setImageResource(R.mipmap.ic_default_head);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("个人");
    }


    /**
     * 获取购物车数量   优惠券数量  赚取积分数量
     */
    private void getAccountNum() {
        OkHttpClientManager.getInstance().getAccountNum(new YDDNetworkListener() {
            @Override
            public void onSuccess(RemoteReturnData data) {
                // A null result leaves all three counters unchanged. Each counter is also updated
                // only when its own value is non-null. For example, a reply with a score but no
                // cart count keeps cart_tv at whatever text it showed before.
                if (data.getResult() != null) {
                    AccountNumInfo accountNumInfo = (AccountNumInfo) data.getResult();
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
            public void onFailure(String reason) {
                // A failure is only reported as a toast; the counters keep what they already
                // showed.
                ToastUtil.showToast(reason);
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 初始化个人信息
     */
    private void initProfileData() {
        getNetwork().getProfile(new YDDNetworkListener() {
            @Override
            public void onSuccess(RemoteReturnData data) {
                // Nothing changes when the reply is not successful or carries no user, so the
                // views stay as they were.
                if (data.isSuccessful()) {
                    userInfo = (User) data.getResult();
                    if (userInfo != null) {
                        // 缓存个人信息
                        Cache.setNickname(userInfo.getNickname());
                        // Nickname, mobile and avatar go to Cache first. The database row below is
                        // then built from those Cache values together with the cached user id.
                        Cache.setMobile(userInfo.getMobile());
                        Cache.setAvatar(userInfo.getAvatar());
                        // 保存用户信息到数据库
                        DBUtils.getInstance(mContext).insertUserInfo(new UserInfo(Cache.getUserId(), Cache.getNickname(), Cache.getAvatar()));

                        // Reads the avatar back from Cache, which now holds the value just stored.
                        // An empty avatar falls back to the default head image.
                        if (StringUtils.notEmpty(Cache.getAvatar())) {
                            // 头像
                            GlideImageLoaderUtils.displayImageInFragment(PersonalFragment.this, Cache.getAvatar(), profile_image);
                        } else {
                            profile_image.setImageResource(R.mipmap.ic_default_head);
                        }
                        if (StringUtils.notEmpty(userInfo.getNickname())) {
                            // 昵称
                            profile_name_tv.setText(userInfo.getNickname());
                        } else {
                            // The name falls back from nickname to loginId. When both are empty,
                            // the label keeps whatever it showed before, such as "登录" from an
                            // earlier signed-out resume.
                            if (StringUtils.notEmpty(userInfo.getLoginId())) {
                                profile_name_tv.setText(userInfo.getLoginId());
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(String reason) {
                ShowFailureMsg(reason);
            }

            @Override
            public void onFinished() {
                // Runs after either success or failure and closes the network dialog in both
                // cases.
                closeNetDialog();
            }
        });
    }

    /**
     * 登陆信息跳转
     */
    @OnClick({R.id.personalLL, R.id.score_LL, R.id.shoppingCartLL, R.id.coupon_LL, R.id.order_ll, R.id.location_ll})
    public void loginClick(View v) {
        // Every row handled here needs a user id. Without one, all six rows open LoginActivity
        // instead of their own screen.
        if (StringUtils.isEmpty(Cache.getUserId())) {
            intent = new Intent(mContext, LoginActivity.class);
            startActivity(intent);
        } else {
            switch (v.getId()) {
                // 个人展示信息
                case R.id.personalLL:
                    intent = new Intent(mContext, ChangeUserInfoActivity.class);
                    startActivity(intent);
                    break;
                // 赚积分
                case R.id.score_LL:
                    intent = new Intent(mContext, MyScoreActivity.class);
                    Bundle bundle = new Bundle();
                    // Passes the score text currently on screen rather than fetching it again. Its
                    // value is whatever the last getAccountNum reply set, or the earlier text if
                    // no reply has arrived yet.
                    bundle.putString("score", score_tv.getText().toString().trim());
                    intent.putExtras(bundle);
                    startActivity(intent);
                    break;
                // 购物车
                case R.id.shoppingCartLL:
                    intent = new Intent();
                    // With FLAG_ACTIVITY_CLEAR_TOP, if a ShoppingCartActivity is already in this
                    // task, the activities above it are closed and it is brought forward instead
                    // of a second one being stacked.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.setClass(mContext, ShoppingCartActivity.class);
                    startActivity(intent);
                    break;
                case R.id.coupon_LL:
                    intent = new Intent(mContext, CouponsActivity.class);
                    startActivity(intent);
                    break;
                case R.id.order_ll:
                    intent = new Intent(mContext, MyOrderActivity.class);
                    startActivity(intent);
                    break;
                case R.id.location_ll:
                    intent = new Intent(mContext, AddressShowActivity.class);
                    startActivity(intent);

                default:

                    break;
            }
        }
    }

    @OnClick({R.id.contactsLL, R.id.about_ll, R.id.phone_ll})
    protected void localClick(View v) {
        switch (v.getId()) {
            case R.id.contactsLL:
                // Only the contacts row requires login here; the about and phone rows work for
                // signed-out users too.
                if (!TextUtils.isEmpty(Cache.getUserId())) {
                    intent = new Intent(mContext, MyFriendActivity.class);
                    startActivity(intent);
                } else {
                    intent = new Intent(mContext, LoginActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.about_ll:
                intent = new Intent(mContext, AboutActivity.class);
                startActivity(intent);
                break;
            case R.id.phone_ll:
                call("400-000-0000");
                break;
            default:

                break;
        }
    }

    /**
     * 版本检测
     */
    private void versionCheck() {
        // 检查升级
        getNetwork().getAppInfomation(new YDDNetworkListener<VersionInfo>() {
            @Override
            public void onSuccess(RemoteReturnData<VersionInfo> data) {
                if (data.getResult() != null) {
                    VersionInfo versionInfo = data.getResult();
                    // A missing version, an empty version code, or checkVersion returning false
                    // all count as "no update". Only a version code that passes checkVersion
                    // reaches the dialog.
                    if (versionInfo == null || StringUtils.isEmpty(versionInfo.getVersionCode()) || !AppInfoUtils.checkVersion(mContext, versionInfo.getVersionCode())) {
                        ToastUtil.showToast("当前已是最新版本!");
                        return;
                    }
                    // The update dialog is shown only on this path; every other outcome ends with
                    // a toast.
                    ShowUpdateDialog(versionInfo);
                } else {
                    ToastUtil.showToast("当前已是最新版本!");
                }
            }

            @Override
            public void onFailure(String reason) {
                ToastUtil.showToast("检查更新失败!");
            }

            @Override
            public void onFinished() {
                closeNetDialog();
            }
        });
    }

    /**
     * 更新提醒对话框
     */
    private void ShowUpdateDialog(final VersionInfo versionInfo) {
        // The dialog body is the server's description text. Choosing update builds download info
        // from versionInfo and starts the download service, while cancel just dismisses the
        // dialog.
        new AlertDialog.Builder(mContext)
                .setTitle("发现新版本")
                .setMessage(versionInfo.getDescription())
                .setPositiveButton("更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ApkDownloadInfo downloadInfo = AppInfoUtils.initApkDownloadInfo(mContext, versionInfo);
                        startDownService(downloadInfo);

                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();

    }


    /**
     * 数据下载处理
     */
    private boolean startDownService(ApkDownloadInfo info) {
        // Returns true only when info is non-null and the service start was requested. A null info
        // does nothing and returns false.
        boolean result = false;

        if (info != null) {
            /** 启动服务自动检测和下载 */
            Intent downloadService = new Intent(mContext, ApkUpdateService.class);
            // The download info reaches ApkUpdateService as an intent extra under this key, so its
            // type has to be one putExtra accepts, such as Serializable or Parcelable.
            downloadService.putExtra("APK_AUTO_UPLOAD_PARAM_OBJ", info);
            mContext.startService(downloadService);
            result = true;
            ToastUtil.showToast("后台更新中");
        }

        return result;
    }

    /**
     * 一键拨号系统调用
     *
     * @param phoneNum 要拨打的电话号码
     */
    private void call(String phoneNum) {
        if (!TextUtils.isEmpty(phoneNum)) {
            // ACTION_DIAL opens the dialer with the number filled in and leaves placing the call
            // to the user, so no call permission is needed. An empty number skips this entirely.
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNum));
            startActivity(intent);
        }
    }

}
