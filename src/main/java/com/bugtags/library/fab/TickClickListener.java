/*
 * Forwards a tap to the controller's sendTickBroadcast and keeps no state of its own.
 */
package com.bugtags.library.fab;

import android.view.View;

/** Confirm: the screen is reported. */
final class TickClickListener implements View.OnClickListener {
	final FabController controller;

	TickClickListener(FabController controller) {
		this.controller = controller;
	}

	public void onClick(View view) {
		controller.sendTickBroadcast();
	}
}
