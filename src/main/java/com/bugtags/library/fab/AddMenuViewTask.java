/*
 * When run, adds controller.menu to controller.windowManager with the params given at
 * construction. The menu must not already be in a window.
 */
package com.bugtags.library.fab;

import android.view.WindowManager;

/** Adds the floating button's menu window. */
final class AddMenuViewTask implements Runnable {
	final FabController controller;
	final WindowManager.LayoutParams params;

	AddMenuViewTask(FabController controller, WindowManager.LayoutParams params) {
		this.controller = controller;
		this.params = params;
	}

	public void run() {
		controller.windowManager.addView(controller.menu, params);
	}
}
