/*
 * A horizontal row of tab views that draws three things beneath them: an indicator bar under the
 * selected tab, a bottom border across the full width, and short vertical dividers between tabs.
 * SlidingTabLayout drives it through two calls. onViewPagerPageChanged stores a position and a
 * fractional offset that onDraw uses to slide the indicator toward the next tab and blend its
 * color. setSelectedTab recolors the tab text. Colors come from a custom TabColorizer when one is
 * set, and otherwise from a default that returns the app color for the indicator and a faint color
 * for dividers.
 */
package com.solmefen.yiddcustomer.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solmefen.yiddcustomer.R;

/**
 * SlidingTabLayout 里放各个标签的横条：
 * 画出选中标签下方的指示线（随 ViewPager 滑动平移）、标签之间的分隔线和底边线，
 * 并把选中标签和其它标签的文字设成不同颜色
 */
public class SlidingTabStrip extends LinearLayout {

    private static final int DEFAULT_BOTTOM_BORDER_THICKNESS_DIPS = 1;
    private static final int DEFAULT_BOTTOM_BORDER_COLOR = 0x1A000000;
    private static final int DEFAULT_SELECTED_INDICATOR_THICKNESS_DIPS = 3;
    private static final int DEFAULT_DIVIDER_COLOR = 0x20000000;
    private static final int DEFAULT_DIVIDER_THICKNESS_DIPS = 1;
    /**
     * The fraction of the strip height that a divider spans, centered vertically.
     */
    private static final float DEFAULT_DIVIDER_HEIGHT = 0.5f;

    private final float mDensity;
    private final int mBottomBorderThickness;
    private final Paint mBottomBorderPaint;
    private final Paint mSelectedIndicatorPaint;
    private final Paint mDividerPaint;

    /**
     * In pixels; it defaults to 3dp and setSelectedIndicatorThicknessDips replaces it.
     */
    private int mSelectedIndicatorThickness;
    /**
     * 指示线宽度（像素），0 表示与标签同宽
     */
    private int mSelectedIndicatorWidth = 0;

    private int mSelectedTextColor;
    private int mNormalTextColor;

    /**
     * Kept apart from mSelectedTab so the indicator can move during a drag while the text color
     * changes only when a page is selected; mSelectionOffset runs from 0 to 1 toward the next tab.
     */
    private int mSelectedPosition;
    private float mSelectionOffset;
    /**
     * 当前选中的标签（决定文字颜色）
     */
    private int mSelectedTab;

    private SlidingTabLayout.TabColorizer mCustomTabColorizer;
    private final SimpleTabColorizer mDefaultTabColorizer;

    SlidingTabStrip(Context context) {
        this(context, null);
    }

    SlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // LinearLayout skips onDraw by default; without this the indicator, border and dividers
        // would not be drawn.
        setWillNotDraw(false);
        setOrientation(HORIZONTAL);

        mDensity = getResources().getDisplayMetrics().density;

        // The app color serves as both the default indicator color and the selected text color.
        int appColor = getResources().getColor(R.color.app_basic);
        mDefaultTabColorizer = new SimpleTabColorizer(appColor, DEFAULT_DIVIDER_COLOR);
        mSelectedTextColor = appColor;
        mNormalTextColor = getResources().getColor(R.color.gray_5f5f5f);

        mBottomBorderThickness = (int) (DEFAULT_BOTTOM_BORDER_THICKNESS_DIPS * mDensity);
        mBottomBorderPaint = new Paint();
        mBottomBorderPaint.setColor(DEFAULT_BOTTOM_BORDER_COLOR);

        mSelectedIndicatorThickness = (int) (DEFAULT_SELECTED_INDICATOR_THICKNESS_DIPS * mDensity);
        mSelectedIndicatorPaint = new Paint();

        mDividerPaint = new Paint();
        // The divider line width, 1dp in whole pixels.
        mDividerPaint.setStrokeWidth((int) (DEFAULT_DIVIDER_THICKNESS_DIPS * mDensity));
    }

    /**
     * 设置指示线的粗细（dp）
     */
    public void setSelectedIndicatorThicknessDips(int dips) {
        // Converted with applyDimension and then truncated: 3dp at density 1.5 gives 4px.
        mSelectedIndicatorThickness = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dips,
                getResources().getDisplayMetrics());
        invalidate();
    }

    /**
     * 设置指示线的宽度（dp），指示线居中显示在选中标签下方
     */
    public void setSelectedIndicatorWidthDips(int dips) {
        mSelectedIndicatorWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dips,
                getResources().getDisplayMetrics());
        invalidate();
    }

    /**
     * 设置标签文字颜色
     *
     * @param selectedColorRes 选中标签的文字颜色资源
     * @param normalColorRes   其它标签的文字颜色资源
     */
    public void setTextColor(int selectedColorRes, int normalColorRes) {
        mSelectedTextColor = getResources().getColor(selectedColorRes);
        mNormalTextColor = getResources().getColor(normalColorRes);
        // Recolors the existing tabs at once; tabs added later get their colors at the next
        // setSelectedTab.
        updateTextColors();
    }

    void setCustomTabColorizer(SlidingTabLayout.TabColorizer customTabColorizer) {
        mCustomTabColorizer = customTabColorizer;
        invalidate();
    }

    void onViewPagerPageChanged(int position, float positionOffset) {
        mSelectedPosition = position;
        mSelectionOffset = positionOffset;
        invalidate();
    }

    /**
     * 选中的标签变化时更新各标签的文字颜色
     */
    void setSelectedTab(int position) {
        mSelectedTab = position;
        updateTextColors();
    }

    private void updateTextColors() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof TextView) {
                ((TextView) child).setTextColor(i == mSelectedTab ? mSelectedTextColor : mNormalTextColor);
            }
            // Also sets the selected state, so tab backgrounds that use state lists follow the
            // selection.
            child.setSelected(i == mSelectedTab);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        final int height = getHeight();
        final int childCount = getChildCount();
        // The clamp keeps the fraction between 0 and 1; with 0.5 and a 96px strip, dividers are
        // 48px tall.
        final int dividerHeightPx = (int) (Math.min(Math.max(0f, DEFAULT_DIVIDER_HEIGHT), 1f) * height);
        final SlidingTabLayout.TabColorizer tabColorizer = mCustomTabColorizer != null
                ? mCustomTabColorizer
                : mDefaultTabColorizer;

        // 选中标签的指示线
        if (childCount > 0 && mSelectedPosition < childCount) {
            View selectedTitle = getChildAt(mSelectedPosition);
            int left = selectedTitle.getLeft();
            int right = selectedTitle.getRight();
            int color = tabColorizer.getIndicatorColor(mSelectedPosition);

            // Between pages the edges are interpolated linearly toward the next tab: an offset of
            // 0.25, moving from a tab at 0–200px to one at 200–400px, gives 50–250px.
            if (mSelectionOffset > 0f && mSelectedPosition < (childCount - 1)) {
                int nextColor = tabColorizer.getIndicatorColor(mSelectedPosition + 1);
                // Blending is skipped when both colors match, which keeps their alpha, because
                // blendColors returns an opaque color.
                if (color != nextColor) {
                    color = blendColors(nextColor, color, mSelectionOffset);
                }
                View nextTitle = getChildAt(mSelectedPosition + 1);
                left = (int) (mSelectionOffset * nextTitle.getLeft() + (1.0f - mSelectionOffset) * left);
                right = (int) (mSelectionOffset * nextTitle.getRight() + (1.0f - mSelectionOffset) * right);
            }

            // A fixed width narrower than the span is centered within it; a width of 0, or one at
            // least as wide as the span, leaves the full tab width.
            if (mSelectedIndicatorWidth > 0 && mSelectedIndicatorWidth < right - left) {
                int center = (left + right) / 2;
                left = center - mSelectedIndicatorWidth / 2;
                right = left + mSelectedIndicatorWidth;
            }

            mSelectedIndicatorPaint.setColor(color);
            // The bar sits on the bottom edge and is mSelectedIndicatorThickness pixels tall.
            canvas.drawRect(left, height - mSelectedIndicatorThickness, right, height, mSelectedIndicatorPaint);
        }

        // 底边线
        canvas.drawRect(0, height - mBottomBorderThickness, getWidth(), height, mBottomBorderPaint);

        // 标签之间的分隔线，颜色全透明时不画
        int separatorTop = (height - dividerHeightPx) / 2;
        // There are childCount - 1 dividers, each at the right edge of tab i; a single tab gets
        // none.
        for (int i = 0; i < childCount - 1; i++) {
            int dividerColor = tabColorizer.getDividerColor(i);
            if (Color.alpha(dividerColor) == 0) {
                continue;
            }
            View child = getChildAt(i);
            mDividerPaint.setColor(dividerColor);
            canvas.drawLine(child.getRight(), separatorTop, child.getRight(), separatorTop + dividerHeightPx, mDividerPaint);
        }
    }

    /**
     * 按比例混合两种颜色
     */
    private static int blendColors(int color1, int color2, float ratio) {
        final float inverseRation = 1f - ratio;
        // color1 is weighted by ratio, so a ratio of 1 returns color1; the strip passes the next
        // tab's color first, so an offset of 0.3 takes 30% of the next color.
        float r = (Color.red(color1) * ratio) + (Color.red(color2) * inverseRation);
        float g = (Color.green(color1) * ratio) + (Color.green(color2) * inverseRation);
        float b = (Color.blue(color1) * ratio) + (Color.blue(color2) * inverseRation);
        // Alpha is dropped, so the result is always opaque.
        return Color.rgb((int) r, (int) g, (int) b);
    }

    /**
     * The default colorizer returns the same two colors for every position.
     */
    private static class SimpleTabColorizer implements SlidingTabLayout.TabColorizer {
        private final int mIndicatorColor;
        private final int mDividerColor;

        SimpleTabColorizer(int indicatorColor, int dividerColor) {
            mIndicatorColor = indicatorColor;
            mDividerColor = dividerColor;
        }

        @Override
        public int getIndicatorColor(int position) {
            return mIndicatorColor;
        }

        @Override
        public int getDividerColor(int position) {
            return mDividerColor;
        }
    }
}
