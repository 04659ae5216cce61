package com.bugtags.library.fab;

import android.view.WindowManager;

/** Applies the button's layout and brings the menu beside it. */
final class ApplyLayoutTask implements Runnable {
	final FabController controller;
	final WindowManager.LayoutParams params;

	ApplyLayoutTask(FabController controller, WindowManager.LayoutParams params) {
		this.controller = controller;
		this.params = params;
	}

	public void run() {
		controller.windowManager.updateViewLayout(controller.actionView, params);
		controller.updateMenuPosition();
	}
}
