/*
 * A horizontally scrolling bar of tabs kept in step with a ViewPager. setViewPager registers a
 * page-change listener and fills the inner SlidingTabStrip with one equal-width TextView per
 * adapter page; clicking a tab sets the pager's current item. While the pager scrolls, the
 * listener passes the position and offset to the strip, which moves its indicator, and scrolls
 * this view so the tab stays in sight. The strip, pager and colorizer are kept in fields so that
 * swapping the strip or the pager applies the others again.
 */
package com.solmefen.yiddcustomer.view;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 与 ViewPager 联动的标签栏：
 * setViewPager() 后按适配器的 getPageTitle() 生成各个标签（平分宽度），
 * 点击标签切换页面，滑动页面时指示线跟着移动，选中标签的文字变色
 */
public class SlidingTabLayout extends HorizontalScrollView {

    /**
     * 指定每个位置指示线和分隔线颜色的接口
     */
    public interface TabColorizer {
        /**
         * @return 位置 position 的标签下方指示线的颜色
         */
        int getIndicatorColor(int position);

        /**
         * @return 位置 position 的标签右侧分隔线的颜色
         */
        int getDividerColor(int position);
    }

    /**
     * Gap left before the tab that is scrolled to, in dp; it is converted to pixels once in the
     * constructor.
     */
    private static final int TITLE_OFFSET_DIPS = 24;
    private static final int TAB_VIEW_PADDING_DIPS = 12;
    private static final int DEFAULT_TAB_VIEW_TEXT_SIZE_DIPS = 15;

    private final int mTitleOffset;
    /**
     * Used for tabs created later; setTabViewTextSizeDip also resizes the existing ones.
     */
    private int mTabViewTextSizeDip = DEFAULT_TAB_VIEW_TEXT_SIZE_DIPS;

    private ViewPager mViewPager;
    private SlidingTabStrip mTabStrip;
    private TabColorizer mTabColorizer;

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // 标签少时铺满整个宽度
        setFillViewport(true);

        // Example: at density 2, 24dp becomes 48px.
        mTitleOffset = (int) (TITLE_OFFSET_DIPS * getResources().getDisplayMetrics().density);

        mTabStrip = new SlidingTabStrip(context);
        addView(mTabStrip, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
    }

    /**
     * @return 放标签的横条，可用来设置指示线和文字颜色
     */
    public SlidingTabStrip getTabStrip() {
        return mTabStrip;
    }

    /**
     * 换上新的标签横条（传入 getTabStrip() 得到的同一个对象时只刷新）
     */
    public void setTabStrip(SlidingTabStrip tabStrip) {
        if (tabStrip == null) {
            return;
        }
        if (tabStrip != mTabStrip) {
            // A HorizontalScrollView holds only one direct child, so the old strip is removed
            // before the new one is added.
            removeView(mTabStrip);
            mTabStrip = tabStrip;
            // The strip is added only when it has no parent, because a view can belong to just one
            // parent.
            if (tabStrip.getParent() == null) {
                addView(tabStrip, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            }
            // The colorizer and the tabs are carried over so the new strip shows the same pages
            // and colors as the old one.
            if (mTabColorizer != null) {
                mTabStrip.setCustomTabColorizer(mTabColorizer);
            }
            if (mViewPager != null) {
                populateTabStrip();
            }
        }
        mTabStrip.invalidate();
    }

    /**
     * 设置指示线和分隔线颜色
     */
    public void setCustomTabColorizer(TabColorizer tabColorizer) {
        mTabColorizer = tabColorizer;
        mTabStrip.setCustomTabColorizer(tabColorizer);
    }

    /**
     * 设置标签文字大小（dp）
     */
    public void setTabViewTextSizeDip(int sizeDip) {
        mTabViewTextSizeDip = sizeDip;
        // Only TextView children change, which matches the views createDefaultTabView makes.
        for (int i = 0; i < mTabStrip.getChildCount(); i++) {
            View child = mTabStrip.getChildAt(i);
            if (child instanceof TextView) {
                ((TextView) child).setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeDip);
            }
        }
    }

    /**
     * 关联 ViewPager，按它的适配器生成标签
     */
    public void setViewPager(ViewPager viewPager) {
        // Unregisters from the previous pager so its page changes no longer move this bar.
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(mPageChangeListener);
        }
        // Tabs are cleared even when the new pager is null, which leaves an empty bar.
        mTabStrip.removeAllViews();
        mViewPager = viewPager;
        if (viewPager != null) {
            viewPager.addOnPageChangeListener(mPageChangeListener);
            populateTabStrip();
        }
    }

    private TextView createDefaultTabView(Context context) {
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mTabViewTextSizeDip);
        textView.setTypeface(Typeface.DEFAULT);
        textView.setSingleLine(true);
        // The same padding goes on all four sides; 12dp at density 3 is 36px.
        int padding = (int) (TAB_VIEW_PADDING_DIPS * getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        return textView;
    }

    private void populateTabStrip() {
        mTabStrip.removeAllViews();
        // Tabs are built only here, so a pager without an adapter leaves the strip empty until
        // setViewPager or setTabStrip runs again.
        final PagerAdapter adapter = mViewPager.getAdapter();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView tabView = createDefaultTabView(getContext());
            CharSequence title = adapter.getPageTitle(i);
            // A null title becomes empty text, so every page still gets a tab that can be clicked.
            tabView.setText(title == null ? "" : title);
            // 平分宽度
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f);
            // Copied into a final local for the anonymous listener, so each tab keeps its own page
            // index.
            final int position = i;
            tabView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mViewPager.setCurrentItem(position);
                }
            });
            mTabStrip.addView(tabView, lp);
        }
        // The indicator and text colors start on the pager's current page with no offset, before
        // any scroll event arrives.
        int current = mViewPager.getCurrentItem();
        mTabStrip.onViewPagerPageChanged(current, 0f);
        mTabStrip.setSelectedTab(current);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mViewPager != null) {
            // Brings the bar back in line with the current page when the view is attached.
            scrollToTab(mViewPager.getCurrentItem(), 0);
        }
    }

    private void scrollToTab(int tabIndex, int positionOffset) {
        final int tabStripChildCount = mTabStrip.getChildCount();
        // Ignores an empty strip and any position that has no tab.
        if (tabStripChildCount == 0 || tabIndex < 0 || tabIndex >= tabStripChildCount) {
            return;
        }
        View selectedChild = mTabStrip.getChildAt(tabIndex);
        if (selectedChild != null) {
            // positionOffset is in pixels here; the listener passes the fraction times the tab
            // width.
            int targetScrollX = selectedChild.getLeft() + positionOffset;
            // Only the first tab at rest scrolls to its own left edge; every other case leaves
            // mTitleOffset of space before it. Example: a tab with left 400px and an offset of
            // 48px scrolls to 352.
            if (tabIndex > 0 || positionOffset > 0) {
                // 选中的标签前面留出一点位置
                targetScrollX -= mTitleOffset;
            }
            scrollTo(targetScrollX, 0);
        }
    }

    private final ViewPager.OnPageChangeListener mPageChangeListener = new ViewPager.OnPageChangeListener() {
        // The last scroll state reported; onPageSelected reads it to tell a drag from a jump.
        private int mScrollState;

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            int tabStripChildCount = mTabStrip.getChildCount();
            if (tabStripChildCount == 0 || position < 0 || position >= tabStripChildCount) {
                return;
            }
            mTabStrip.onViewPagerPageChanged(position, positionOffset);
            View selectedTitle = mTabStrip.getChildAt(position);
            // The fraction of the way to the next page times this tab's width: an offset of 0.5 on
            // a 200px tab gives 100px.
            int extraOffset = (selectedTitle != null) ? (int) (positionOffset * selectedTitle.getWidth()) : 0;
            scrollToTab(position, extraOffset);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            mScrollState = state;
        }

        @Override
        public void onPageSelected(int position) {
            // While dragging or settling, onPageScrolled already moves the indicator, so here it
            // is snapped only when the pager is idle, as after a jump with no scroll animation.
            if (mScrollState == ViewPager.SCROLL_STATE_IDLE) {
                mTabStrip.onViewPagerPageChanged(position, 0f);
                scrollToTab(position, 0);
            }
            // Text colors follow the selected page at once, whatever the scroll state.
            mTabStrip.setSelectedTab(position);
        }
    };
}
