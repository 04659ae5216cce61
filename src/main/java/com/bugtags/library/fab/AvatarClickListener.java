package com.bugtags.library.fab;

import android.view.View;

/** The avatar item opens the portal (log in or out). */
final class AvatarClickListener implements View.OnClickListener {
	final FabController controller;

	AvatarClickListener(FabController controller) {
		this.controller = controller;
	}

	public void onClick(View view) {
		controller.sendBugBroadcast();
	}
}
