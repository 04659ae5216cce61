/*
 * Turns raw screen touches on the floating button into either a drag or a tap. The gesture state
 * lives in fields of the shared FabController, so moveTo, snapToEdge and onButtonClick all see it.
 */
package com.bugtags.library.fab;

import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

/** The button's touches: a drag moves it (then it snaps to the nearer edge), a tap opens or closes its menu. */
final class ActionTouchListener implements View.OnTouchListener {
	/**
	 * Pixels the finger may move away from the touch-down point before the press counts as a drag.
	 */
	private static final int SLOP = 10;
	final FabController controller;

	ActionTouchListener(FabController controller) {
		this.controller = controller;
	}

	public boolean onTouch(View view, MotionEvent event) {
		WindowManager.LayoutParams params = (WindowManager.LayoutParams) controller.actionView.getLayoutParams();
		int x = (int) event.getRawX();
		int y = (int) event.getRawY();
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				controller.lastTouchTime = System.currentTimeMillis();
				// Storing the offset between the finger and the window corner keeps the grab point
				// under the finger. Down at (100,200) on a window at (80,150) gives an offset of
				// (20,50). A move to (115,205) passes the slop in x (15 > 10) and places the
				// window at (95,155).
				controller.offsetX = x - params.x;
				controller.offsetY = y - params.y;
				controller.lastX = x;
				controller.lastY = y;
				controller.moving = false;
				return true;
			case MotionEvent.ACTION_MOVE:
				// The distance is measured from the touch-down point, since lastX and lastY are
				// only set on ACTION_DOWN. Once moving is set, every later move follows the
				// finger.
				if (controller.moving || Math.abs(x - controller.lastX) > SLOP || Math.abs(y - controller.lastY) > SLOP) {
					controller.moving = true;
					controller.moveTo(x - controller.offsetX, y - controller.offsetY, params);
				}
				return true;
			case MotionEvent.ACTION_UP:
				if (controller.moving) {
					controller.snapToEdge(params.x, params.y, params);
				} else {
					controller.onButtonClick();
				}
				return true;
			default:
				return false;
		}
	}
}
