/*
 * Base for custom dialogs that fixes the setup order in onCreate. The subclass initView() sets the
 * content, ButterKnife binds the @Bind fields, the window width is set to 85% of the screen, and
 * then initData() fills the bound views.
 */
package com.solmefen.yiddcustomer.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;

/**
 * 自定义对话框的基类：
 * 第一次显示时依次调用 initView()（在其中 setContentView）、绑定 @Bind 控件、initData()，
 * 对话框宽度为屏幕宽度的 85%
 */
public abstract class BaseDialog extends Dialog {
    protected Context mContext;

    public BaseDialog(Context context, int theme) {
        super(context, theme);
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        // This must follow initView(), because binding looks up views in the content just set and
        // would fail or leave fields null if run earlier.
        ButterKnife.bind(this);
        Window window = getWindow();
        if (window != null) {
            // For example, a 1080-pixel-wide screen gives a 918-pixel dialog, while the height
            // wraps its content.
            int width = (int) (mContext.getResources().getDisplayMetrics().widthPixels * 0.85f);
            window.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        initData();
    }

    /**
     * 设置布局（setContentView），子类实现
     */
    protected abstract void initView();

    /**
     * 填充数据，控件已绑定，子类实现
     */
    protected abstract void initData();
}
