/*
 * Lets the user edit a group introduction and hands the text back to the calling screen. The
 * starting text comes from the "introduct" extra. Tapping the top-right 完成 label trims the input
 * and rejects empty text with a toast. Otherwise it returns the text with RESULT_INTRODUCT and
 * finishes.
 */
package com.solmefen.yiddcustomer.activity.group;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;

import com.solmefen.yiddcustomer.R;
import com.solmefen.yiddcustomer.config.Constant;
import com.solmefen.yiddcustomer.base.BaseActivity;
import com.solmefen.yiddcustomer.utils.StringUtils;
import com.solmefen.yiddcustomer.utils.ToastUtil;

/**
 * 编辑群介绍
 */
public class GroupIntroductActivity extends BaseActivity{

    @Bind(R.id.introduct_et)protected EditText introduct_et;//群简介编辑
    @Bind(R.id.rightTV) protected TextView rightTV;//右上角功能文字

    /**
     * Holds only the incoming text. The local variable in onClick shadows it, so the returned
     * value is always the edited text.
     */
    protected String introduct = "";//群简介

    @Override
    protected String setActionBarTitle() {
        return "群介绍";
    }

    @Override
    protected boolean backButtonIsVisible() {
        return true;
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_group_introduct;
    }

    @Override
    protected void initView() {
        introduct = getIntent().getStringExtra("introduct");
        // A null or empty extra leaves the edit box at its layout default.
        if(StringUtils.notEmpty(introduct)){
            introduct_et.setText(introduct);
        }

        rightTV.setVisibility(View.VISIBLE);
        rightTV.setText("完成");
        // The activity itself is the listener, and onClick dispatches on the view id.
        rightTV.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.rightTV://完成
                String introduct = introduct_et.getText().toString().trim();
                // Whitespace-only input trims to empty and is rejected, so the screen stays open.
                if(StringUtils.isEmpty(introduct)){
                    ToastUtil.showToast("群介绍不能为空");
                    return;
                }
                // Assigns the inherited intent field rather than declaring a new local.
                intent = new Intent();
                intent.putExtra("introduct", introduct);
                setResult(Constant.Result.RESULT_INTRODUCT, intent);
                finish();
                break;

        }

    }

}
