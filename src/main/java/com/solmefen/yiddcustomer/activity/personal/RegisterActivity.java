/*
 * Registers a new account from a phone number, password and SMS captcha. Sending a captcha starts
 * a 60-second countdown that disables the captcha button until it ends. A successful registration
 * caches the returned profile and the MD5 hash of the typed password. initRongIMConnect then
 * fetches an IM token, stores it, connects, and finishes the activity. initRongIMConnect depends
 * on Cache.setUserId having already run, because it finishes straight away when no user id is
 * cached.
 */
package com.solmefen.yiddcustomer.activity.personal;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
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
import com.solmefen.yiddcustomer.network.OkHttpClientManager;
import com.solmefen.yiddcustomer.network.YDDNetworkListener;
import com.solmefen.yiddcustomer.utils.IMUtil;
import com.solmefen.yiddcustomer.utils.LogUtil;
import com.solmefen.yiddcustomer.utils.MD5;
import com.solmefen.yiddcustomer.utils.StringUtils;
import com.solmefen.yiddcustomer.utils.ToastUtil;

public class RegisterActivity extends BaseActivity {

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
     * Counts down 60000 ms in 1000 ms ticks, which drives the captcha button's resend label.
     */
    private TimeCounter counter = new TimeCounter(60000, 1000);

    @Override
    protected int setLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    protected boolean backButtonIsVisible() {
        return true;
    }

    @Override
    protected String setActionBarTitle() {
        return "注册";
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops further ticks from writing to the button after the screen is destroyed.
        counter.cancel();
        super.onDestroy();
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
    }

    @OnClick({R.id.captchaBtn, R.id.pwdIV, R.id.protocolTV})
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.protocolTV:
                launch(ProtocolActivity.class);
                break;
            case R.id.pwdIV:
                // A selected icon means the password is currently masked. Clicking it then shows
                // plain text and clears the selection, and the other branch does the reverse.
                if (pwdIV.isSelected()) {
                    pwdIV.setSelected(false);
                    pwdIV.setImageResource(R.mipmap.ic_pwd_show);
                    pwdET.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    pwdIV.setSelected(true);
                    pwdIV.setImageResource(R.mipmap.ic_pwd_hide);
                    pwdET.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                break;
            case R.id.captchaBtn:
                final String phone = phoneET.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    ToastUtil.showToast("请输入手机号");
                    return;
                }
                // The countdown starts and the button is disabled before the request is sent. If
                // the request fails, the button still stays locked until the countdown finishes.
                counter.start();
                captchaBtn.setClickable(false);
                getNetwork().captchaSend(phone, "7", new YDDNetworkListener<JsonElement>() {
                    @Override
                    public void onSuccess(RemoteReturnData<JsonElement> remoteReturnData) {
                    }

                    @Override
                    public void onFailure(String error) {
                        ToastUtil.showToast(error);
                    }

                    @Override
                    public void onFinished() {
                        closeNetDialog();
                    }
                });
                break;
            default:
                break;
        }
    }

    @OnClick(R.id.registerBtn)
    void register() {
        // Fields are trimmed and checked in order: phone, then password, then captcha. Only the
        // first empty one is reported.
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
        //注册
        getNetwork().registerSign(phone, password, captcha, new YDDNetworkListener<User>() {
            @Override
            public void onSuccess(RemoteReturnData<User> remoteReturnData) {
                User user = remoteReturnData.getResult();
                Cache.setUserId(user.getUserId());
                // The mobile number and the login id are both filled from getLoginId.
                Cache.setMobile(user.getLoginId());
                Cache.setNickname(user.getNickname());
                Cache.setLoginId(user.getLoginId());
                Cache.setAvatar(user.getAvatar());
                Cache.setSex(user.getSex());
                Cache.setBirthday(user.getBirthday());
                Cache.setPassword(MD5.md5(password));
                //连接融云
                initRongIMConnect();
            }

            @Override
            public void onFailure(String error) {
                ToastUtil.showToast(error);
            }

            @Override
            public void onFinished() {
                closeNetDialog();
            }
        });
    }

    /**
     * The timer runs on the activity's captcha button. Its onFinish is the only place in this
     * class that makes the button clickable again.
     */
    private class TimeCounter extends CountDownTimer {
        public TimeCounter(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division turns the remaining milliseconds into whole seconds, so 59500 ms
            // shows as 59.
            captchaBtn.setText("重新发送（" + millisUntilFinished / 1000 + "）");
        }

        @Override
        public void onFinish() {
            captchaBtn.setClickable(true);
            captchaBtn.setText("重新发送");
        }
    }

    public void initRongIMConnect() {
        // With no cached user id, the activity closes without requesting a token.
        if (StringUtils.isEmpty(Cache.getUserId())) {
            LogUtil.d("im_connect", "not login");
            finish();
        } else {
            OkHttpClientManager.getInstance().getToken(new YDDNetworkListener<IMTokenInfo>() {
                @Override
                public void onSuccess(RemoteReturnData<IMTokenInfo> remoteReturnData) {
                    IMTokenInfo imTokenInfo = remoteReturnData.getResult();
                    // The connection is attempted and the connected flag set to true only when a
                    // non-empty token comes back. A null or empty token records false.
                    if (imTokenInfo != null && StringUtils.notEmpty(imTokenInfo.getToken())) {
                        Cache.setToken(imTokenInfo.getToken());
                        IMUtil.connect();
                        Cache.setRongIMConnected(true);
                    } else {
                        Cache.setRongIMConnected(false);
                    }
                }

                @Override
                public void onFailure(String error) {
                    ToastUtil.showToast(error);
                    Cache.setRongIMConnected(false);
                }

                @Override
                public void onFinished() {
                    // The screen closes after the token request whatever its outcome, so the user
                    // leaves registration either way.
                    finish();
                }
            });
        }
    }

}
