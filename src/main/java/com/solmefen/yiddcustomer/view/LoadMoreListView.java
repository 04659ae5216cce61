/*
 * Extends ListView with paging: its own scroll listener calls checkLoadMore, which fires
 * OnLoadListener once the last data row is visible, sets a loading flag and shows the footer. The
 * owner must call onLoadMoreComplete after each page to clear the flag, and setLoadable to switch
 * paging on or off. Nothing loads until setLoadable(true), since mLoadable starts false.
 */
package com.solmefen.yiddcustomer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 上拉加载更多的 ListView：
 * 用户把列表滑到底部时通知 OnLoadListener 加载下一页，只通知一次；
 * 加载中（直到调用 onLoadMoreComplete()）不会再次通知，setLoadable(false) 表示没有更多数据。
 * 加载中在列表底部显示“正在加载...”。
 */
public class LoadMoreListView extends ListView {

    /**
     * 加载更多的监听
     */
    public interface OnLoadListener {
        void onLoadMore();
    }

    private OnLoadListener mOnLoadListener;
    /**
     * 是否还有更多数据可加载
     */
    private boolean mLoadable = false;
    /**
     * 是否正在加载
     */
    private boolean mLoading = false;
    /**
     * Latest scroll state, so onScroll can ignore calls made while idle.
     */
    private int mScrollState = OnScrollListener.SCROLL_STATE_IDLE;

    private LinearLayout mFooterContent;

    public LoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFooter(context);
        // Installed through super; a listener set later with setOnScrollListener would replace
        // this one and stop the paging.
        super.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                mScrollState = scrollState;
                checkLoadMore();
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // ListView also calls onScroll on layout and data changes while idle, so only
                // scrolls in progress count here; the change to idle itself is handled by
                // onScrollStateChanged.
                if (mScrollState != OnScrollListener.SCROLL_STATE_IDLE) {
                    checkLoadMore();
                }
            }
        });
    }

    private void initFooter(Context context) {
        LinearLayout footer = new LinearLayout(context);
        footer.setLayoutParams(new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));

        mFooterContent = new LinearLayout(context);
        mFooterContent.setOrientation(LinearLayout.HORIZONTAL);
        mFooterContent.setGravity(Gravity.CENTER);
        int padding = dp(10);
        mFooterContent.setPadding(0, padding, 0, padding);

        ProgressBar progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        progressBar.setIndeterminate(true);
        mFooterContent.addView(progressBar, new LinearLayout.LayoutParams(dp(20), dp(20)));

        TextView textView = new TextView(context);
        textView.setText("正在加载...");
        textView.setTextColor(0xFF9E9E9E);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        textParams.leftMargin = dp(8);
        mFooterContent.addView(textView, textParams);

        footer.addView(mFooterContent, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // The footer row always stays in the list and only its content is hidden, so the row
        // collapses to zero height when no load is running.
        mFooterContent.setVisibility(View.GONE);
        // Added as not selectable and with no data, so the footer does not act as a list item.
        addFooterView(footer, null, false);
    }

    /**
     * 滑到底部、还有数据且不在加载中时，通知加载下一页
     */
    private void checkLoadMore() {
        if (!mLoadable || mLoading || mOnLoadListener == null) {
            return;
        }
        // Counts only data rows: with one header, ten items and the footer, getCount is 12 and
        // dataCount is 10; the last item is then at position 1 + 10 - 1 = 10.
        int dataCount = getCount() - getHeaderViewsCount() - getFooterViewsCount();
        if (dataCount <= 0) {
            return;
        }
        // 最后一条数据已经可见
        if (getLastVisiblePosition() >= getHeaderViewsCount() + dataCount - 1) {
            // Set before the callback so a scroll event during onLoadMore cannot start a second
            // load.
            mLoading = true;
            mFooterContent.setVisibility(View.VISIBLE);
            mOnLoadListener.onLoadMore();
        }
    }

    public void setOnLoadListener(OnLoadListener listener) {
        this.mOnLoadListener = listener;
    }

    /**
     * 设置是否还有更多数据可以加载
     */
    public void setLoadable(boolean loadable) {
        this.mLoadable = loadable;
        if (!loadable) {
            mFooterContent.setVisibility(View.GONE);
        }
    }

    /**
     * 本次加载结束（成功或失败），之后滑到底部可以再次加载
     */
    public void onLoadMoreComplete() {
        mLoading = false;
        mFooterContent.setVisibility(View.GONE);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}
