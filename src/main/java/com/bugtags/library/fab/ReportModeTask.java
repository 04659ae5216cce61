package com.bugtags.library.fab;

/** Puts the menu in report mode: the confirm and cancel items. */
final class ReportModeTask implements Runnable {
	final FabController controller;

	ReportModeTask(FabController controller) {
		this.controller = controller;
	}

	public void run() {
		controller.addPublishItems();
		controller.updateMenuPosition();
	}
}
