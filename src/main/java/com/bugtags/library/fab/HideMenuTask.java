package com.bugtags.library.fab;

import android.view.View;

/** Hides the menu once its items have folded back. */
final class HideMenuTask implements Runnable {
	final FabController controller;

	HideMenuTask(FabController controller) {
		this.controller = controller;
	}

	public void run() {
		controller.menu.setVisibility(View.GONE);
	}
}
