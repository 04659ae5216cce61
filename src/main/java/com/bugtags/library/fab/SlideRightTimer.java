/*
 * A CountDownTimer that on each tick sets the button's x from maxX and
 * controller.dampedOscillation while keeping y unchanged. When it finishes, it pins the button at
 * maxX.
 */
package com.bugtags.library.fab;

import android.os.CountDownTimer;
import android.view.WindowManager;

/** Slides the button to the right edge with a damped swing, then saves its place; the menu opens to the left. */
final class SlideRightTimer extends CountDownTimer {
	final FabController controller;
	final long duration;
	final int distance;

	SlideRightTimer(FabController controller, long duration, long interval, int distance) {
		super(duration, interval);
		this.controller = controller;
		this.duration = duration;
		this.distance = distance;
	}

	private WindowManager.LayoutParams params() {
		return (WindowManager.LayoutParams) controller.actionView.getLayoutParams();
	}

	@Override
	public void onTick(long millisUntilFinished) {
		// Elapsed time is derived from the remaining time. With a duration of 500 and 300 ms left,
		// elapsed is 200.
		long elapsed = duration - millisUntilFinished;
		WindowManager.LayoutParams params = params();
		controller.moveTo(controller.maxX - (int) controller.dampedOscillation(elapsed, distance), params.y, params);
	}

	@Override
	public void onFinish() {
		WindowManager.LayoutParams params = params();
		controller.expandDirection = 1;
		// The final move lands exactly on maxX, because ticks need not fall on the end. moving is
		// cleared only after the position is saved.
		controller.moveTo(controller.maxX, params.y, params);
		controller.savePosition();
		controller.moving = false;
	}
}
