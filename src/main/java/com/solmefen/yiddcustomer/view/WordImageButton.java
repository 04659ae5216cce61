/*
 * Draws a caption over an image button, taken from a string resource whose name matches the image
 * resource's entry name, and keeps it as the content description so onDraw and accessibility use
 * the same text. The caption is found in the constructor from the layout's src, else its
 * background, and again each time setImageResource or setBackgroundResource runs.
 */
package com.solmefen.yiddcustomer.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageButton;

/**
 * 只靠图片表明用途的按钮：在图片上写出按钮的字。
 * 字是与图片同名的字符串资源（如 @mipmap/ic_top_back 的字是 @string/ic_top_back “返回”），
 * 布局里给的图片和代码换上的图片（setBackgroundResource、setImageResource）都按此取字；图片没有同名的字时不写字
 */
public class WordImageButton extends ImageButton {

    /**
     * The android XML namespace, used to read the layout's own attributes.
     */
    private static final String ANDROID = "http://schemas.android.com/apk/res/android";

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float maxTextSize;

    public WordImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusable(attrs.getAttributeBooleanValue(ANDROID, "focusable", true)); // ImageButton 总是设为可获得焦点，列表里的按钮要能不获得
        maxTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics());
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.CENTER);
        int src = attrs.getAttributeResourceValue(ANDROID, "src", 0);
        showWordOf(src != 0 ? src : attrs.getAttributeResourceValue(ANDROID, "background", 0));
    }

    @Override
    public void setBackgroundResource(int resid) {
        super.setBackgroundResource(resid);
        showWordOf(resid);
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        showWordOf(resId);
    }

    private void showWordOf(int image) {
        int word = image == 0 ? 0
                : getResources().getIdentifier(getResources().getResourceEntryName(image), "string", getContext().getPackageName());
        setContentDescription(word == 0 ? null : getResources().getString(word));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        CharSequence word = getContentDescription();
        if (word == null) {
            return;
        }
        // 字放得下图片的宽度（除去内边距），水平居中，略低于中线：让开角上的角标（如购物车的件数）
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        // Text size shrinks to fit: 80% of the inner width split per character, capped at 12sp;
        // 100px wide with two characters gives 40px unless the cap is smaller.
        paint.setTextSize(Math.min(maxTextSize, width * 0.8f / word.length()));
        // ascent is negative, so subtracting half of ascent + descent centres the glyphs on the
        // point 65% down the inner height.
        float baseline = getPaddingTop() + height * 0.65f - (paint.ascent() + paint.descent()) / 2;
        canvas.drawText(word, 0, word.length(), getPaddingLeft() + width / 2f, baseline, paint);
    }
}
