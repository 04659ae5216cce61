package com.bugtags.library.fab;

import android.view.View;

/** A long press on the report item asks whether to clear the logs. */
final class ReportLongClickListener implements View.OnLongClickListener {
	final FabController controller;

	ReportLongClickListener(FabController controller) {
		this.controller = controller;
	}

	public boolean onLongClick(View view) {
		controller.sendReportBroadcast();
		return true;
	}
}
