/*
 * When run, adds controller.backgroundView to controller.windowManager with the params fixed at
 * construction. The view must not already be added to a window.
 */
package com.bugtags.library.fab;

import android.view.WindowManager;

/** Adds the floating button's backgroundView window. */
final class AddBackgroundViewTask implements Runnable {
	final FabController controller;
	final WindowManager.LayoutParams params;

	AddBackgroundViewTask(FabController controller, WindowManager.LayoutParams params) {
		this.controller = controller;
		this.params = params;
	}

	public void run() {
		controller.windowManager.addView(controller.backgroundView, params);
	}
}
