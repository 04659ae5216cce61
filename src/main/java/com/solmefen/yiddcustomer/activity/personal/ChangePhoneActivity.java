/*
 * Lets the user change the contact phone number, using the same layout as the nickname screen with
 * the field switched to numeric input. The cached phone is shown as a hint. Saving validates the
 * trimmed text and submits it inside the profile handed over by the caller. On success it returns
 * the number as the activity result and finishes.
 */
package com.solmefen.yiddcustomer.activity.personal;

import android.content.Intent;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.gson.JsonElement;
import com.solmefen.yiddcustomer.R;
import com.solmefen.yiddcustomer.config.Constant;
import com.solmefen.yiddcustomer.base.BaseActivity;
import com.solmefen.yiddcustomer.database.Cache;
import com.solmefen.yiddcustomer.models.RemoteReturnData;
import com.solmefen.yiddcustomer.models.User;
import com.solmefen.yiddcustomer.network.YDDNetworkListener;
import com.solmefen.yiddcustomer.utils.ToastUtil;

public class ChangePhoneActivity extends BaseActivity {

    @Bind(R.id.rightTV)
    TextView rightTV;
    @Bind(R.id.editText)
    EditText editText;

    @Override
    protected int setLayoutId() {
        // Shares the nickname screen's layout, so the rightTV and editText ids must stay in that
        // layout for the required bindings here to be found.
        return R.layout.activity_change_nickname;
    }

    @Override
    protected boolean backButtonIsVisible() {
        return true;
    }

    @Override
    protected String setActionBarTitle() {
        return "修改联系电话";
    }

    @Override
    protected void initView() {
        rightTV.setVisibility(View.VISIBLE);
        rightTV.setText("保存");
        // Brings up a number keyboard; the only check on the text is that it is non-empty after
        // trimming.
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    @Override
    protected void initData() {
        editText.setHint(Cache.getPhone());
        // Null when the caller had not yet loaded the profile, a case the save step handles by
        // building a new User.
        user= (User) getIntent().getSerializableExtra("user");
    }

    @OnClick(R.id.rightTV)
    public void onClick(View v) {
        super.onClick(v);
        final String str = editText.getText().toString().trim();

        if (TextUtils.isEmpty(str)) {
            ToastUtil.showToast("请输入联系电话");
        } else {

            if (user == null) {
                // 个人资料还没取到：只提交联系电话
                user = new User();
                // Without a loaded profile, a fresh User holding only the cached user id and the
                // new phone is what gets submitted.
                user.setUserId(Cache.getUserId());
            }
            user.setPhone(str);
            getNetwork().profileEdit(user, new YDDNetworkListener<JsonElement>() {
                @Override
                public void onSuccess(RemoteReturnData<JsonElement> data) {
                    intent = new Intent();
                    intent.putExtra("phone", str);
                    setResult(Constant.Result.RESULT_PHONE, intent);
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

    private User user;
}
