package com.bugtags.library.fab;

import android.view.View;

/** The report item: report mode (or, with the SDK not ready and no one logged in, the portal). */
final class ReportClickListener implements View.OnClickListener {
	final FabController controller;

	ReportClickListener(FabController controller) {
		this.controller = controller;
	}

	public void onClick(View view) {
		controller.onMainButtonClick();
	}
}
