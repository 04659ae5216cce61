/**
 * Stand-in for Android ViewBadger (com.readystatesoftware.viewbadger): a small working
 * replacement. BadgeView is a small red rounded TextView placed over a corner of its target
 * view: in a RelativeLayout parent it is added beside the target and aligned to it, otherwise the
 * target is wrapped in a FrameLayout holding the target and the badge. show()/hide() make it
 * visible or gone; the margins push it in from the target's corner.
 */
package com.readystatesoftware.viewbadger;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class BadgeView extends TextView {

    /**
     * Only the top-right constant exists, and applyLayoutParams puts any other value top-right
     * too, whereas ViewBadger also offers top-left, bottom-left, bottom-right and centre.
     */
    public static final int POSITION_TOP_RIGHT = 2;

    private static final int DEFAULT_BADGE_COLOR = 0xFFF0464B;
    private static final int DEFAULT_CORNER_RADIUS_DIP = 8;
    private static final int DEFAULT_MARGIN_DIP = 5;

    private final View target;
    private int badgePosition = POSITION_TOP_RIGHT;
    private int badgeMarginH;
    private int badgeMarginV;

    public BadgeView(Context context, View target) {
        super(context);
        this.target = target;

        GradientDrawable background = new GradientDrawable();
        background.setShape(GradientDrawable.RECTANGLE);
        background.setCornerRadius(dp(DEFAULT_CORNER_RADIUS_DIP));
        background.setColor(DEFAULT_BADGE_COLOR);
        setBackground(background);
        setTextColor(Color.WHITE);
        setTypeface(Typeface.DEFAULT_BOLD);
        setGravity(Gravity.CENTER);
        setIncludeFontPadding(false);
        int paddingH = dp(5);
        int paddingV = dp(1);
        setPadding(paddingH, paddingV, paddingH, paddingV);
        setMinWidth(dp(16));
        setMinHeight(dp(16));
        badgeMarginH = dp(DEFAULT_MARGIN_DIP);
        badgeMarginV = dp(DEFAULT_MARGIN_DIP);
        setVisibility(View.GONE);

        attachToTarget();
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    /**
     * 把角标放到目标所在的布局里
     */
    private void attachToTarget() {
        if (target == null || !(target.getParent() instanceof ViewGroup)) {
            return;
        }
        ViewGroup parent = (ViewGroup) target.getParent();
        // ViewBadger always wraps the target in a FrameLayout; this stub instead adds the badge
        // beside a target that sits in a RelativeLayout and aligns the badge to it by id.
        if (parent instanceof RelativeLayout) {
            if (target.getId() == View.NO_ID) {
                target.setId(View.generateViewId());
            }
            parent.addView(this, new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {
            // 用一个 FrameLayout 代替目标在原布局中的位置，里面放目标和角标
            int index = parent.indexOfChild(target);
            ViewGroup.LayoutParams targetParams = target.getLayoutParams();
            parent.removeView(target);
            FrameLayout container = new FrameLayout(getContext());
            parent.addView(container, index, targetParams);
            container.addView(target, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            container.addView(this, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        applyLayoutParams();
    }

    /**
     * 按位置和边距摆放角标
     */
    private void applyLayoutParams() {
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) params;
            switch (badgePosition) {
                case POSITION_TOP_RIGHT:
                default:
                    lp.addRule(RelativeLayout.ALIGN_TOP, target.getId());
                    lp.addRule(RelativeLayout.ALIGN_RIGHT, target.getId());
                    lp.setMargins(0, badgeMarginV, badgeMarginH, 0);
                    break;
            }
            setLayoutParams(lp);
        } else if (params instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) params;
            switch (badgePosition) {
                case POSITION_TOP_RIGHT:
                default:
                    lp.gravity = Gravity.TOP | Gravity.RIGHT;
                    lp.setMargins(0, badgeMarginV, badgeMarginH, 0);
                    break;
            }
            setLayoutParams(lp);
        }
    }

    /**
     * 设置角标在目标上的位置
     */
    public void setBadgePosition(int layoutPosition) {
        this.badgePosition = layoutPosition;
        applyLayoutParams();
    }

    /**
     * 设置角标到目标边角的水平和垂直距离（像素）
     */
    public void setBadgeMargin(int horizontal, int vertical) {
        this.badgeMarginH = horizontal;
        this.badgeMarginV = vertical;
        applyLayoutParams();
    }

    /**
     * 显示角标
     */
    public void show() {
        setVisibility(View.VISIBLE);
        bringToFront();
    }

    /**
     * 隐藏角标
     */
    public void hide() {
        setVisibility(View.GONE);
    }
}
