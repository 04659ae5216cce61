/*
 * A switch view that draws a rounded track, an inner fill in the off color and a round knob, all
 * placed by one progress value running from 0 (off) to 1 (on). A click flips mToggleOn, tells the
 * listener at once, and animates mProgress toward the new end over 200ms. Each animation frame
 * triggers a redraw, and onDraw blends the colors and places the knob from mProgress. Colors come
 * from layout attributes, with built-in defaults.
 */
package com.solmefen.yiddcustomer.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.solmefen.yiddcustomer.R;

/**
 * 开关按钮：圆角底条上一个圆形滑块，点击在开、关之间切换（带滑动动画），
 * 切换后通知 OnToggleChanged。
 * 布局属性（values/views.xml 中的 ToggleButton）：tbOnColor 打开时的颜色，
 * tbOffColor 关闭时的底色，tbOffBorderColor 关闭时的边框色，tbSpotColor 滑块颜色
 */
public class ToggleButton extends View {

    /**
     * 开关状态改变的回调
     */
    public interface OnToggleChanged {
        void onToggle(boolean on);
    }

    private static final int DEFAULT_WIDTH_DIPS = 50;
    private static final int DEFAULT_HEIGHT_DIPS = 30;
    private static final long ANIMATION_DURATION = 200;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();

    private int mOnColor;
    private int mOffColor;
    private int mOffBorderColor;
    private int mSpotColor;
    /**
     * Width of the track border and of the ring around the knob, 1.5dp in whole pixels.
     */
    private final float mBorderWidth;

    /**
     * The logical state; mProgress only follows it on screen and can lag behind it while
     * animating.
     */
    private boolean mToggleOn = false;
    /**
     * 滑块位置：0 关，1 开
     */
    private float mProgress = 0f;
    /**
     * Kept so that a new click can cancel an animation still running.
     */
    private ValueAnimator mAnimator;

    private OnToggleChanged mListener;

    public ToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBorderWidth = dp(1.5f);
        // Any attribute missing from the layout falls back to the default given beside it.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ToggleButton);
        mOnColor = a.getColor(R.styleable.ToggleButton_tbOnColor, 0xFF4EBB7F);
        mOffColor = a.getColor(R.styleable.ToggleButton_tbOffColor, Color.WHITE);
        mOffBorderColor = a.getColor(R.styleable.ToggleButton_tbOffBorderColor, 0xFFDADBDA);
        mSpotColor = a.getColor(R.styleable.ToggleButton_tbSpotColor, Color.WHITE);
        a.recycle();
        // Made clickable so that a tap reaches performClick.
        setClickable(true);
    }

    public void setOnToggleChanged(OnToggleChanged onToggleChanged) {
        this.mListener = onToggleChanged;
    }

    /**
     * 点击时切换开关
     */
    @Override
    public boolean performClick() {
        mToggleOn = !mToggleOn;
        // The listener hears the new state before the animation finishes.
        animateTo(mToggleOn ? 1f : 0f);
        if (mListener != null) {
            mListener.onToggle(mToggleOn);
        }
        return super.performClick();
    }

    private void animateTo(float target) {
        if (mAnimator != null) {
            // Cancelling first and starting from the current mProgress lets a quick second click
            // reverse the knob partway with no jump.
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofFloat(mProgress, target);
        mAnimator.setDuration(ANIMATION_DURATION);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mProgress = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mAnimator.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Wrap-content asks for 50×30dp plus padding; resolveSize follows exact or at-most sizes
        // from the parent.
        int width = resolveSize(dp(DEFAULT_WIDTH_DIPS) + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(dp(DEFAULT_HEIGHT_DIPS) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (width <= 0 || height <= 0) {
            return;
        }
        // A radius of half the height gives the track semicircular ends.
        float radius = height / 2f;

        // 底条：关闭时是带边框的浅色底，打开时渐变为 onColor
        mPaint.setStyle(Paint.Style.FILL);
        // The track goes from the border color at 0 to the on color at 1; at progress 0.5 each
        // channel is halfway between them.
        mPaint.setColor(blend(mOffBorderColor, mOnColor, mProgress));
        mRect.set(left, top, left + width, top + height);
        canvas.drawRoundRect(mRect, radius, radius, mPaint);

        // 关闭时的内底，打开时缩小消失
        float inner = (1f - mProgress);
        // The inner fill shrinks as progress grows and is skipped at 1, so the track color alone
        // shows the on state; at progress 0.25 it is 75% of its full size.
        if (inner > 0f) {
            float innerHeight = (height - mBorderWidth * 2) * inner;
            float innerWidth = (width - mBorderWidth * 2) * inner;
            float cx = left + width / 2f;
            float cy = top + height / 2f;
            mPaint.setColor(mOffColor);
            mRect.set(cx - innerWidth / 2f, cy - innerHeight / 2f, cx + innerWidth / 2f, cy + innerHeight / 2f);
            canvas.drawRoundRect(mRect, innerHeight / 2f, innerHeight / 2f, mPaint);
        }

        // 滑块
        float spotRadius = radius - mBorderWidth;
        float spotMinX = left + radius;
        float spotMaxX = left + width - radius;
        // The knob center slides between the centers of the two end caps: on a 100px by 60px track
        // it moves from left+30 to left+70.
        float spotX = spotMinX + (spotMaxX - spotMinX) * mProgress;
        mPaint.setColor(blend(mOffBorderColor, mOnColor, mProgress));
        // The outer circle in the track color forms the ring, and the knob color is drawn inside
        // it, mBorderWidth smaller.
        canvas.drawCircle(spotX, top + radius, spotRadius + mBorderWidth, mPaint);
        mPaint.setColor(mSpotColor);
        canvas.drawCircle(spotX, top + radius, spotRadius, mPaint);
    }

    /**
     * Unlike the strip's blend, alpha is interpolated too, so translucent attribute colors stay
     * translucent.
     */
    private static int blend(int from, int to, float ratio) {
        float inverse = 1f - ratio;
        int a = (int) (Color.alpha(from) * inverse + Color.alpha(to) * ratio);
        int r = (int) (Color.red(from) * inverse + Color.red(to) * ratio);
        int g = (int) (Color.green(from) * inverse + Color.green(to) * ratio);
        int b = (int) (Color.blue(from) * inverse + Color.blue(to) * ratio);
        return Color.argb(a, r, g, b);
    }

    private int dp(float value) {
        // The result is truncated to whole pixels.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}
