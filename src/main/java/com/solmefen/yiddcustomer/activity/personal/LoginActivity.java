/*
 * Login screen. login checks the trimmed phone and password and sends them with MiscUtils.getIMEI
 * and the password's MD5 hash. On success it caches the returned user, then initRongIMConnect
 * requests an IM token and finishes the activity when that request ends. On login failure it shows
 * the reason, closes the dialog and keeps the screen open for a retry. The register and
 * forgot-password entries launch their screens and finish this one.
 */
package com.solmefen.yiddcustomer.activity.personal;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.solmefen.yiddcustomer.R;
import com.solmefen.yiddcustomer.base.BaseActivity;
import com.solmefen.yiddcustomer.database.Cache;
import com.solmefen.yiddcustomer.models.IMTokenInfo;
import com.solmefen.yiddcustomer.models.RemoteReturnData;
import com.solmefen.yiddcustomer.models.User;
import com.solmefen.yiddcustomer.network.YDDNetworkListener;
import com.solmefen.yiddcustomer.utils.IMUtil;
import com.solmefen.yiddcustomer.utils.LogUtil;
import com.solmefen.yiddcustomer.utils.MD5;
import com.solmefen.yiddcustomer.utils.MiscUtils;
import com.solmefen.yiddcustomer.utils.StringUtils;
import com.solmefen.yiddcustomer.utils.ToastUtil;

/**
 * 登录Activity
 */
public class LoginActivity extends BaseActivity {

    /**
     * Filled by LoginActivity$$ViewBinder.bind and nulled by its unbind, as are pwdET and rightTV.
     */
    @Bind(R.id.phoneET)
    EditText phoneET;
    @Bind(R.id.pwdET)
    EditText pwdET;
    @Bind(R.id.rightTV)
    TextView rightTV;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected boolean backButtonIsVisible() {
        return true;
    }

    @Override
    protected String setActionBarTitle() {
        return "登录";
    }

    @Override
    protected void initView() {
        // Turns rightTV into the register entry; the binder routes its clicks to onClick.
        rightTV.setText("注册");
        rightTV.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initData() {

    }

    @Override
    @OnClick({R.id.rightTV, R.id.forgetPwdTV})
    public void onClick(View v) {
        // The base class sees the click first; only the two ids below are handled here.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rightTV:
                launch(RegisterActivity.class);
                // Finishing right after launch means back from the next screen does not return to
                // this login screen.
                finish();
                break;
            case R.id.forgetPwdTV:
                launch(ForgetPwdActivity.class);
                finish();
                break;
        }
    }

    @OnClick(R.id.loginBtn)
    void login() {
        // Trimming makes whitespace-only input count as empty: "  " becomes "" and shows the
        // prompt.
        final String phone = phoneET.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showToast("请输入手机号");
            return;
        }
        final String password = pwdET.getText().toString().trim();
        if (TextUtils.isEmpty(password)) {
            ToastUtil.showToast("请输入密码");
            return;
        }
        // phone and password are final so this listener can read them; only the MD5 hash of the
        // password is sent.
        getNetwork().loginIndex(MiscUtils.getIMEI(mContext), phone, MD5.md5(password), new YDDNetworkListener<User>() {
            @Override
            public void onSuccess(RemoteReturnData<User> data) {
                User user = data.getResult();
                Cache.setUserId(user.getUserId());
                // Mobile and LoginId are both filled from getLoginId().
                Cache.setMobile(user.getLoginId());
                Cache.setLoginId(user.getLoginId());
                Cache.setNickname(user.getNickname());
                Cache.setAvatar(user.getAvatar());
                Cache.setSex(user.getSex());
                Cache.setBirthday(user.getBirthday());
                // Stores the hash, recomputed from the captured plaintext, not the plaintext
                // itself.
                Cache.setPassword(MD5.md5(password));
                //连接融云
                initRongIMConnect();
                // Runs once initRongIMConnect has returned.
                getApp().downloadTaskInfo();
            }

            @Override
            public void onFailure(String reason) {
                ToastUtil.showToast(reason);
                // Closed here because onFinished below does nothing; on success the dialog stays
                // open until the token request ends.
                closeNetDialog();
            }

            @Override
            public void onFinished() {

            }
        });
    }

    public void initRongIMConnect() {
        // Without a cached user id the screen closes at once, and the connected flag keeps its
        // earlier value.
        if (StringUtils.isEmpty(Cache.getUserId())) {
            LogUtil.d("im_connect", "not login");
            finish();
            return;
        }

        getNetwork().getToken(new YDDNetworkListener<IMTokenInfo>() {
            @Override
            public void onSuccess(RemoteReturnData<IMTokenInfo> data) {
                IMTokenInfo imTokenInfo = data.getResult();
                // The token must be non-null and non-empty; it is cached before IMUtil.connect is
                // called.
                if (imTokenInfo != null && StringUtils.notEmpty(imTokenInfo.getToken())) {
                    Cache.setToken(imTokenInfo.getToken());
                    IMUtil.connect();
                    Cache.setRongIMConnected(true);
                } else {
                    Cache.setRongIMConnected(false);
                }
            }

            @Override
            public void onFailure(String reason) {
                ToastUtil.showToast(reason);
                Cache.setRongIMConnected(false);
            }

            @Override
            public void onFinished() {
                // Runs after either token outcome, so the login screen always closes once the
                // token request ends.
                closeNetDialog();
                finish();
            }
        });
    }

}
