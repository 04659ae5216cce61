/*
 * Forwards a tap to the controller's sendCrossBroadcast and keeps no state of its own.
 */
package com.bugtags.library.fab;

import android.view.View;

/** Cancel: back from report mode. */
final class CrossClickListener implements View.OnClickListener {
	final FabController controller;

	CrossClickListener(FabController controller) {
		this.controller = controller;
	}

	public void onClick(View view) {
		controller.sendCrossBroadcast();
	}
}
