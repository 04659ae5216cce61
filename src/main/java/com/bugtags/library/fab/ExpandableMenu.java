/*
 * A horizontal menu of item views that sit stacked under a floating button and fan out sideways
 * when expanded. Items are added through addItem, which keeps them in an ordered list and measures
 * them. onLayout stacks every item at one spot, at the right end when expandDirection is 1 and at
 * the left edge otherwise. expand() then slides each item out with a translation animation, and
 * collapse() animates it back. The size dimensions are static, so every instance shares the values
 * loaded by the most recent constructor.
 */
package com.bugtags.library.fab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;

import com.bugtags.library.R;
import com.bugtags.library.utils.Logger;
import com.nineoldandroids.animation.ObjectAnimator;

import java.util.ArrayList;

public class ExpandableMenu extends ViewGroup {
	// Size of the menu 'button' (px):
	public static int menuBaseSize;
	// Space between items (px):
	public static int menuItemSpacing;
	/**
	 * Extra width in px added once to the menu's width, on top of the base size and the items.
	 */
	public static int menuItemOvershoot;
	/**
	 * 1 lays items out at the right end and expands them leftward with negative translationX; 0
	 * expands them rightward from the left edge.
	 */
	protected int expandDirection = 1;
	/**
	 * Never reset, so it keeps the largest child height seen over every measureItems call, even
	 * after clearItems.
	 */
	protected int expectedHeight;
	protected int expectedWidth;

	/**
	 * Item views in order; each is also added as a child view, and clearItems empties both
	 * together.
	 */
	protected ArrayList items = new ArrayList();
	protected boolean expanded;

	public ExpandableMenu(Context context) {
		this(context, null);
	}

	public ExpandableMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		loadDimensions();
	}

	private void loadDimensions() {
		// In a layout editor the resources are not read, so the static sizes keep their previous
		// values, or 0.
		if (isInEditMode())
			return;
		menuBaseSize = getResources().getDimensionPixelOffset(
				R.dimen.btg_fab_menu_base_size);
		menuItemSpacing = getResources().getDimensionPixelOffset(
				R.dimen.btg_fab_menu_item_spacing);
		menuItemOvershoot = getResources().getDimensionPixelOffset(
				R.dimen.btg_fab_menu_item_overshoot);
	}

	public View getItemView(int index) {
		// Out-of-range indexes, including any index on an empty menu, return null instead of
		// throwing.
		return index < 0 || index >= items.size() ? null
				: (View) items.get(index);
	}

	public void clearItems() {
		items.clear();
		removeAllViews();
	}

	public void addItem(View view, ViewGroup.LayoutParams params) {
		items.add(view);
		addView(view, params);
		// Measuring right away lets callers read getExpectedWidth before the first layout pass.
		measureItems();
	}

	public void expand() {
		// A second call while expanded does nothing, so the animations never stack.
		if (!expanded) {
			if (expandDirection == 1) {
				int offset = 0;

				for (Object o : items) {
					View view = (View) o;
					// Offsets build up from 0. With spacing 8 and two items 40 px wide, the first
					// lands at -48 and the second at -96.
					offset -= menuItemSpacing + view.getMeasuredWidth();

					ObjectAnimator translate = ObjectAnimator.ofFloat(
							view, "translationX", new float[] { 0, offset });
					translate.setDuration(200).setInterpolator(new OvershootInterpolator());
					translate.start();

					ObjectAnimator rotate = ObjectAnimator.ofFloat(view, "rotation",
							new float[] { 0, -360 });
					rotate.setDuration(100);
					rotate.start();

				}
			} else if (expandDirection == 0) {
				// The first item clears the base button. With base 56 and spacing 8 it goes to 64,
				// and a 40 px item pushes the next one to 112.
				int offset = menuBaseSize + menuItemSpacing;
				for (Object o : items) {
					View view = (View) o;
					ObjectAnimator translate = ObjectAnimator.ofFloat(
							view, "translationX", new float[] { 0, offset });
					translate.setDuration(200).setInterpolator(new OvershootInterpolator());
					translate.start();

					ObjectAnimator rotate = ObjectAnimator.ofFloat(view, "rotation",
							new float[] { 0, 360 });
					rotate.setDuration(100);
					rotate.start();
					offset += view.getMeasuredWidth() + menuItemSpacing;
				}
			}

			// Any other direction value animates nothing but still marks the menu as expanded.
			expanded = true;
		}
	}

	public void collapse() {
		if (expanded) {
			for (Object o : items) {
				View view = (View) o;
				ObjectAnimator rotate = ObjectAnimator.ofFloat(
						view, "rotation", new float[] { 0 });
				rotate.setDuration(100);
				rotate.start();

				ObjectAnimator translate = ObjectAnimator.ofFloat(
						view, "translationX", new float[] { 0 });
				translate.setDuration(100).setStartDelay(100);
				translate.start();
			}
			expanded = false;
		}
	}

	public void measureItems() {
		// Unlike expectedHeight, the width is rebuilt from scratch on each call, using the same
		// sum as onMeasure.
		expectedWidth = menuBaseSize + menuItemOvershoot;
		// UNSPECIFIED parent specs let measureChild size each item from its own fixed
		// LayoutParams.
		int width = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		int height = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		for (Object o : items) {
			View subView = (View) o;
			measureChild(subView, width, height);
			int w = subView.getMeasuredWidth();
			Logger.debug("w:", w);
			expectedWidth += w + menuItemSpacing;
			expectedHeight = Math.max(expectedHeight, subView.getMeasuredHeight());
		}
	}

	public int getExpectedHeight() {
		return expectedHeight;
	}

	public int getExpectedWidth() {
		return expectedWidth;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int h = getMeasuredHeight();
		int w = getMeasuredWidth();
		if (expandDirection == 1) {
			int left = w - menuBaseSize;

			for (Object o : items) {
				View subView = (View) o;
				int subW = subView.getMeasuredWidth();
				int subH = subView.getMeasuredHeight();
				// Each item is centred vertically. Every item gets the same left edge, so items
				// only separate through the translation set by expand().
				int top = (h - subH) / 2;
				subView.layout(left, top, left + subW, top + subH);
			}
		} else {
			for (Object o : items) {
				View subView = (View) o;
				int subW = subView.getMeasuredWidth();
				int subH = subView.getMeasuredHeight();
				int top = (h - subH) / 2;
				subView.layout(0, top, subW, top + subH);
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The incoming specs only size the children; the menu's own size ignores them. With base
		// 56, overshoot 10 and two 40 px items at spacing 8, it comes to 56+10+48+48 = 162.
		measureChildren(widthMeasureSpec, heightMeasureSpec);
		int width = menuBaseSize + menuItemOvershoot;
		int height = 0;
		for (Object o : items) {
			View subView = (View) o;
			width += subView.getMeasuredWidth() + menuItemSpacing;
			height = Math.max(height, subView.getMeasuredHeight());
		}
		Logger.debug("onMeasure: ", width, ":", height);
		setMeasuredDimension(width, height);
	}

	public void setExpandDir(int expandDir) {
		this.expandDirection = expandDir;
		// A relayout is needed because onLayout puts items on the opposite side for the other
		// direction.
		requestLayout();
	}
}
