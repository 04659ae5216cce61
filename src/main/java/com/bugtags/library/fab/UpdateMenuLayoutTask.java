/*
 * When run, applies the stored params to controller.menu. The menu must already be attached to the
 * window manager, or updateViewLayout throws.
 */
package com.bugtags.library.fab;

import android.view.WindowManager;

/** Moves the menu window to its new place. */
final class UpdateMenuLayoutTask implements Runnable {
	final FabController controller;
	final WindowManager.LayoutParams params;

	UpdateMenuLayoutTask(FabController controller, WindowManager.LayoutParams params) {
		this.controller = controller;
		this.params = params;
	}

	public void run() {
		controller.windowManager.updateViewLayout(controller.menu, params);
	}
}
