/*
 * Lets the user enter the name of the person taking the medicine and returns it to the calling
 * screen. An existing name arrives in the "userName" extra and prefills the field; saving sends
 * the trimmed name back under the same key.
 */
package com.solmefen.yiddcustomer.activity.task;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.solmefen.yiddcustomer.R;
import com.solmefen.yiddcustomer.config.Constant;
import com.solmefen.yiddcustomer.base.BaseActivity;
import com.solmefen.yiddcustomer.utils.StringUtils;
import com.solmefen.yiddcustomer.utils.ToastUtil;

/**
 * 输入服用人姓名
 *
 */
public class UserNameInputActivity extends BaseActivity {
    @Bind(R.id.rightTV)
    protected TextView rightTV;
    @Bind(R.id.name_et)
    protected  EditText name_et;

    @Override
    protected boolean backButtonIsVisible() {
        return true;
    }

    @Override
    protected String setActionBarTitle() {
        return "姓名";
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_usernameinput;
    }

    @Override
    protected void initView() {
        // The right-hand action bar text acts as the Save button handled by AddName.
        rightTV.setText("保存");
        rightTV.setVisibility(View.VISIBLE);
        // Keeps the soft keyboard shown when the screen opens so the name can be typed at once.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    @Override
    protected void initData() {
        if (StringUtils.notEmpty(getIntent().getStringExtra("userName"))) {
            name_et.setText(getIntent().getStringExtra("userName"));
        }
    }


    @OnClick({R.id.rightTV})
    protected void AddName() {
        // Trimming means input of only spaces counts as empty and shows the toast instead of
        // returning.
        String name = name_et.getText().toString().trim();
        if (StringUtils.isEmpty(name)) {
            ToastUtil.showToast("请输入服用人的姓名");
        } else {
            intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("userName", name);
            intent.putExtras(bundle);
            // Callers must check for RESULT_GET_USERNAME rather than RESULT_OK to read the name.
            setResult(Constant.Result.RESULT_GET_USERNAME, intent);
            finish();
        }
    }


}
