/*
 * When run, adds controller.actionView to controller.windowManager, reading both from the
 * controller at that moment. The view must not already be added to a window.
 */
package com.bugtags.library.fab;

import android.view.WindowManager;

/** Adds the floating button's actionView window. */
final class AddActionViewTask implements Runnable {
	final FabController controller;
	final WindowManager.LayoutParams params;

	AddActionViewTask(FabController controller, WindowManager.LayoutParams params) {
		this.controller = controller;
		this.params = params;
	}

	public void run() {
		controller.windowManager.addView(controller.actionView, params);
	}
}
