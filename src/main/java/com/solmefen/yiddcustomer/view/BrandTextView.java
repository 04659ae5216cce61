/*
 * A TextView, inflated only through its XML constructor, that uses the bold condensed sans-serif
 * family and drops extra font padding.
 */
package com.solmefen.yiddcustomer.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 显示优惠券金额等醒目数字的 TextView：使用紧凑的粗体字体
 */
public class BrandTextView extends TextView {

    public BrandTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(Typeface.create("sans-serif-condensed", Typeface.BOLD));
        setIncludeFontPadding(false);
    }
}
