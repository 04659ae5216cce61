package com.bugtags.library.fab;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.bugtags.library.BugtagsService;

/** Restarts the service if the dialog was canceled. */
class ServiceRestartDismissListener implements
		DialogInterface.OnCancelListener {
	final FabHost owner;

	ServiceRestartDismissListener(FabHost owner) {
		this.owner = owner;
	}

	public void onCancel(DialogInterface dialog) {
		if (owner.activityRef == null || owner.activityRef.get() == null) {
			return;
		}
		Activity activity = (Activity) owner.activityRef.get();
		Intent shutdownIntent = new Intent(activity, BugtagsService.class);
		shutdownIntent.putExtra("start_type", 5);
		activity.startService(shutdownIntent);
		Intent startIntent = new Intent(activity, BugtagsService.class);
		startIntent.putExtra("start_type", 1);
		activity.startService(startIntent);
	}
}
