/*
 * When the dialog it listens to is canceled, sends the service an unlock request and then a resume
 * request, both started from the owning FabHost's activity.
 */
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
		// Returns quietly if the activity reference is missing or yields null, because that
		// activity is the context for both intents.
		if (owner.activityRef == null || owner.activityRef.get() == null) {
			return;
		}
		Activity activity = (Activity) owner.activityRef.get();
		Intent unlockIntent = new Intent(activity, BugtagsService.class);
		unlockIntent.putExtra(BugtagsService.START_TYPE_KEY, BugtagsService.START_TYPE_UNLOCK);
		activity.startService(unlockIntent);
		// The second intent carries the resume start type and follows the unlock request.
		Intent resumeIntent = new Intent(activity, BugtagsService.class);
		resumeIntent.putExtra(BugtagsService.START_TYPE_KEY, BugtagsService.START_TYPE_RESUME);
		activity.startService(resumeIntent);
	}
}
