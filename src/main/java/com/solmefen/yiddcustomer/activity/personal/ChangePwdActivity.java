/*
 * Lets a user change their password. onClick reads and trims the old and new entries and shows a
 * toast and stops if either is empty. Otherwise it sends both to getNetwork().userEditPwd. The
 * callback shows the outcome as a toast, and on success it stores the MD5 of the new password in
 * Cache and closes the screen. onFinished then closes the network dialog.
 */
package com.solmefen.yiddcustomer.activity.personal;

import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.gson.JsonElement;
import com.solmefen.yiddcustomer.R;
import com.solmefen.yiddcustomer.base.BaseActivity;
import com.solmefen.yiddcustomer.database.Cache;
import com.solmefen.yiddcustomer.models.RemoteReturnData;
import com.solmefen.yiddcustomer.network.YDDNetworkListener;
import com.solmefen.yiddcustomer.utils.MD5;
import com.solmefen.yiddcustomer.utils.ToastUtil;

public class ChangePwdActivity extends BaseActivity {

    @Bind(R.id.oldPwdET)
    EditText oldPwdET;
    @Bind(R.id.newPwdET)
    EditText newPwdET;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_change_password;
    }

    @Override
    protected boolean backButtonIsVisible() {
        return true;
    }

    @Override
    protected String setActionBarTitle() {
        return "修改密码";
    }

    @Override
    protected void initView() {
        // Keeps the soft keyboard shown when the screen opens, so the user can type the passwords
        // right away.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    @Override
    protected void initData() {

    }

    @OnClick({R.id.confirmBtn})
    public void onClick(View v) {
        super.onClick(v);
        // Trimming means input made only of spaces counts as empty. For example, "  " becomes "",
        // so the user sees the old-password prompt and no request is sent.
        final String oldPwd = oldPwdET.getText().toString().trim();
        if (TextUtils.isEmpty(oldPwd)) {
            ToastUtil.showToast("请输入旧密码");
        } else {
            // The new password is read only after the old one passes its check, so an empty old
            // field gives a single toast and nothing else.
            final String newPwd = newPwdET.getText().toString().trim();
            if (TextUtils.isEmpty(newPwd)) {
                ToastUtil.showToast("请输入新密码");
            } else {
                getNetwork().userEditPwd(oldPwd, newPwd, new YDDNetworkListener<JsonElement>() {
                    @Override
                    public void onSuccess(RemoteReturnData<JsonElement> data) {
                        ToastUtil.showToast("修改成功");
                        //密码的修改
                        Cache.setPassword(MD5.md5(newPwd));
                        // The screen closes only after a successful change. On failure the reason
                        // is shown and the inputs stay as typed.
                        finish();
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
        }
    }
}
