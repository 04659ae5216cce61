package com.bugtags.library.fab;

import android.view.View;

/** A tap beside the open menu closes it. */
final class CloseTriggerClickListener implements View.OnClickListener {
	final FabController controller;

	CloseTriggerClickListener(FabController controller) {
		this.controller = controller;
	}

	public void onClick(View view) {
		controller.collapseAndHide();
	}
}
