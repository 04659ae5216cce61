/*
 * Reports taps on an activity's views. dispatchTouch stores the raw down point and, on the
 * matching up event, treats the gesture as a tap only if the point did not move. It then searches
 * the window's decor view tree for the leaf view under that point and passes it to the listener.
 * The down point is state shared across calls, so each up event is compared with the latest down
 * event.
 */
package com.bugtags.library.biz;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

public class TouchTracker {
	private float downX;
	private float downY;
	private ViewClickListener listener;

	/**
	 * Depth-first search: each ViewGroup containing the point tries its children in index order,
	 * and the first non-null result wins; a group with no matching child yields null.
	 */
	private View findTouchedView(View targetView, float x, float y) {
		View clickedView = null;
		int[] position = new int[2];
		targetView.getLocationInWindow(position);
		boolean isInside = isPointInside(x, y, position[0], position[1],
				targetView.getWidth(), targetView.getHeight());
		if (isInside) {
			if (targetView instanceof ViewGroup) {
				for (int i = 0; i < ((ViewGroup) targetView).getChildCount(); i++) {
					clickedView = findTouchedView(((ViewGroup) targetView)
							.getChildAt(i), x, y);
					if (clickedView != null) {
						break;
					}
				}
			} else {
				clickedView = targetView;
			}
		}
		return clickedView;
	}

	private boolean isPointInside(float x, float y, int left, int top,
			int width, int height) {
		// Edges are inclusive: with left 10 and width 100, x 110 still counts as inside.
		return x >= left && x <= (left + width) && y >= top
				&& y <= (top + height);
	}

	public void dispatchTouch(Activity activity, MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downX = ev.getRawX();
			downY = ev.getRawY();
		} else if (ev.getAction() == MotionEvent.ACTION_UP) {
			float touchX = ev.getRawX();
			float touchY = ev.getRawY();
			// Exact float equality, so any movement at all between down and up reports no tap.
			if (downX == touchX && downY == touchY) {
				View view = activity.getWindow().getDecorView();
				View touchedView = findTouchedView(view, touchX, touchY);
				if (listener != null) {
					// touchedView may be null if no leaf view contains the point.
					listener.onViewClicked(touchedView);
				}
			}
		}
	}

	public void setViewClickListener(ViewClickListener listener) {
		this.listener = listener;
	}

	public static interface ViewClickListener {
		public void onViewClicked(View view);
	}

}
