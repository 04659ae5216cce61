/*
 * Resets a forgotten password with a phone verification code, then logs in with the new password
 * and opens an IM connection before closing. The code button sends a code request and starts a
 * 60-second TimeCounter, which keeps the button unclickable and shows the seconds left.
 * resetPassword validates the inputs and calls forgetReset. On success it chains login, which
 * stores the user's profile in Cache, and then initRongIMConnect, whose onFinished closes the
 * screen whatever the token result.
 */
package com.solmefen.yiddcustomer.activity.personal;

import android.os.CountDownTimer;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.gson.JsonElement;
import com.solmefen.yiddcustomer.R;
import com.solmefen.yiddcustomer.base.BaseActivity;
import com.solmefen.yiddcustomer.database.Cache;
import com.solmefen.yiddcustomer.models.IMTokenInfo;
import com.solmefen.yiddcustomer.models.RemoteReturnData;
import com.solmefen.yiddcustomer.models.User;
import com.solmefen.yiddcustomer.network.YDDNetworkListener;
import com.solmefen.yiddcustomer.utils.IMUtil;
import com.solmefen.yiddcustomer.utils.MD5;
import com.solmefen.yiddcustomer.utils.MiscUtils;
import com.solmefen.yiddcustomer.utils.StringUtils;
import com.solmefen.yiddcustomer.utils.ToastUtil;

/**
 * 重置密码Activity
 */
public class ForgetPwdActivity extends BaseActivity {

    @Bind(R.id.phoneET)
    EditText phoneET;
    @Bind(R.id.captchaBtn)
    Button captchaBtn;
    @Bind(R.id.captchaET)
    EditText captchaET;
    @Bind(R.id.pwdET)
    EditText pwdET;
    @Bind(R.id.pwdIV)
    ImageView pwdIV;
    /**
     * 60,000 ms in total with a 1,000 ms tick, so onTick fires about once a second. One timer per
     * activity, so each start restarts this same countdown.
     */
    private TimeCounter counter = new TimeCounter(60 * 1000, 1000);

    @Override
    protected int setLayoutId() {
        return R.layout.activity_forget_pwd;
    }

    @Override
    protected boolean backButtonIsVisible() {
        return true;
    }

    @Override
    protected String setActionBarTitle() {
        return "重置密码";
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

    @Override
    @OnClick({R.id.captchaBtn, R.id.pwdIV})
    public void onClick(View v) {
        // BaseActivity sees every click first, before the id switch below.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.captchaBtn:
                String phone = phoneET.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    ToastUtil.showToast("请输入手机号");
                    break;
                }
                // An empty phone returns before this point, leaving the button active. Otherwise
                // the button is locked for the full 60 seconds whatever the send result.
                counter.start();
                captchaBtn.setClickable(false);
                // "8" is passed as given. Success needs no action here, and onFinished closes the
                // network dialog in every outcome.
                getNetwork().captchaSend(phone, "8", new YDDNetworkListener<JsonElement>() {
                    @Override
                    public void onSuccess(RemoteReturnData<JsonElement> data) {

                    }

                    @Override
                    public void onFailure(String reason) {
                        ToastUtil.showToast(reason);
                    }

                    @Override
                    public void onFinished() {
                        closeNetDialog();
                    }
                });
                break;
            case R.id.pwdIV:
                // Only the variation bits are compared. With CLASS_TEXT|VARIATION_PASSWORD the
                // masked value is VARIATION_PASSWORD, so the text is switched to visible with the
                // show icon. Any other variation restores masking with the hide icon.
                if ((pwdET.getInputType() & InputType.TYPE_MASK_VARIATION) == InputType.TYPE_TEXT_VARIATION_PASSWORD) {
                    pwdIV.setImageResource(R.mipmap.ic_pwd_show);
                    pwdET.setInputType(InputType.TYPE_CLASS_TEXT);
                } else {
                    pwdIV.setImageResource(R.mipmap.ic_pwd_hide);
                    pwdET.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
            break;
        }
    }

    /**
     * Checks phone, then password, then code, and stops at the first empty one with a toast. Each
     * value is trimmed, so input made only of whitespace counts as empty.
     */
    @OnClick(R.id.confirmBtn)
    void resetPassword() {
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
        String captcha = captchaET.getText().toString().trim();
        if (TextUtils.isEmpty(captcha)) {
            ToastUtil.showToast("请输入验证码");
            return;
        }

        // The trimmed plain password is sent here. On success the same phone and password are
        // reused to log in.
        getNetwork().forgetReset(phone, password, captcha, new YDDNetworkListener<JsonElement>() {
            @Override
            public void onSuccess(RemoteReturnData<JsonElement> data) {
                login(phone, password);
            }

            @Override
            public void onFailure(String reason) {
                ToastUtil.showToast(reason);
            }

            @Override
            public void onFinished() {
                closeNetDialog();
            }
        });
    }

    /**
     * Logs in with the device IMEI, the phone and the MD5 of the password. On failure only a toast
     * is shown and the screen stays open.
     */
    private void login(final String phone, final String password) {
        getNetwork().loginIndex(MiscUtils.getIMEI(mContext), phone, MD5.md5(password), new YDDNetworkListener<User>() {
            @Override
            public void onSuccess(RemoteReturnData<User> data) {
                User user = data.getResult();
                Cache.setUserId(user.getUserId());
                // Mobile and login id are both filled from getLoginId.
                Cache.setMobile(user.getLoginId());
                Cache.setLoginId(user.getLoginId());
                Cache.setNickname(user.getNickname());
                Cache.setAvatar(user.getAvatar());
                Cache.setSex(user.getSex());
                Cache.setBirthday(user.getBirthday());
                // Stored in the same MD5 form that was sent to loginIndex.
                Cache.setPassword(MD5.md5(password));
                //连接融云，连好后关闭页面（同登录页）
                initRongIMConnect();
                getApp().downloadTaskInfo();
            }

            @Override
            public void onFailure(String reason) {
                ToastUtil.showToast(reason);
            }

            @Override
            public void onFinished() {
                closeNetDialog();
            }
        });
    }

    /**
     * A non-empty token is cached before IMUtil.connect is called, and the connected flag is set
     * to true right after. A missing token or a failed request sets the flag to false.
     */
    private void initRongIMConnect() {
        getNetwork().getToken(new YDDNetworkListener<IMTokenInfo>() {
            @Override
            public void onSuccess(RemoteReturnData<IMTokenInfo> data) {
                IMTokenInfo imTokenInfo = data.getResult();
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
                closeNetDialog();
                // Because this runs in onFinished, the activity closes after the token call on
                // success or failure alike.
                finish();
            }
        });
    }


    /**
     * Drives the resend countdown shown on captchaBtn.
     */
    private class TimeCounter extends CountDownTimer {

        public TimeCounter(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, so 59,500 ms shows as 59.
            captchaBtn.setText("重新发送（" + millisUntilFinished / 1000 + "）");
        }

        @Override
        public void onFinish() {
            // Clickable again only once the full countdown ends.
            captchaBtn.setClickable(true);
            captchaBtn.setText("重新发送");
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops pending ticks and onFinish from touching captchaBtn after the activity
        // is destroyed.
        counter.cancel();
        super.onDestroy();
    }
}
