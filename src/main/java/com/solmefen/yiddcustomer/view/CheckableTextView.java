/*
 * A TextView implementing Checkable, so that a host such as a single-choice ListView can set its
 * checked state. setChecked and toggle store the state, refresh the drawable state so selectors
 * react to state_checked, and notify an optional listener. All of this happens only when the value
 * actually changes.
 */
package com.solmefen.yiddcustomer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.TextView;

/**
 * 可选中的 TextView：作为单选 ListView（choiceMode="singleChoice"）的行使用时由 ListView 设置选中状态；
 * 选中状态会反映到 drawable 状态（state_checked），可用选择器改变文字颜色和背景；
 * 状态改变时通知 OnCheckChangedListener
 */
public class CheckableTextView extends TextView implements Checkable {

    /**
     * This state array is merged into the view's drawable state while the view is checked.
     */
    private static final int[] CHECKED_STATE_SET = {android.R.attr.state_checked};

    /**
     * 选中状态改变的回调
     */
    public interface OnCheckChangedListener {
        void onChanged(boolean checked);
    }

    private boolean mChecked = false;
    /**
     * Optional; when null, changes are applied without a callback.
     */
    private OnCheckChangedListener mOnCheckChangedListener;

    public CheckableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCheckChangedListener(OnCheckChangedListener listener) {
        this.mOnCheckChangedListener = listener;
    }

    @Override
    public void setChecked(boolean checked) {
        // Setting the same value again does nothing, so the listener fires once per real change.
        if (mChecked != checked) {
            mChecked = checked;
            refreshDrawableState();
            if (mOnCheckChangedListener != null) {
                mOnCheckChangedListener.onChanged(checked);
            }
        }
    }

    @Override
    public boolean isChecked() {
        return mChecked;
    }

    @Override
    public void toggle() {
        setChecked(!mChecked);
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // One extra slot is reserved, because mergeDrawableStates writes into that spare room and
        // cannot grow the array.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked()) {
            mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        }
        return drawableState;
    }
}
