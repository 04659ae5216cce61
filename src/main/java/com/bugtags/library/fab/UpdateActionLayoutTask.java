/*
 * When run, applies the params given at construction to controller.actionView. The view must
 * already be attached to the window manager, or updateViewLayout throws.
 */
package com.bugtags.library.fab;

import android.view.WindowManager;

/** Moves the actionView window to its new place. */
final class UpdateActionLayoutTask implements Runnable {
	final FabController controller;
	final WindowManager.LayoutParams params;

	UpdateActionLayoutTask(FabController controller, WindowManager.LayoutParams params) {
		this.controller = controller;
		this.params = params;
	}

	public void run() {
		controller.windowManager.updateViewLayout(controller.actionView, params);
	}
}
