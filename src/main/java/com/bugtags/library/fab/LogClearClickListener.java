/*
 * Button handler that cancels the dialog, then clears the log, event and view recorders.
 */
package com.bugtags.library.fab;

import android.content.DialogInterface;

import com.bugtags.library.issue.log.EventRecorder;
import com.bugtags.library.issue.log.LogRecorder;
import com.bugtags.library.issue.log.ViewRecorder;

/** Closes dialog, clears logs. */
class LogClearClickListener implements DialogInterface.OnClickListener {
	final FabHost owner;

	LogClearClickListener(FabHost owner) {
		this.owner = owner;
	}

	public void onClick(DialogInterface dialog, int id) {
		// Cancel runs first, so the dialog closes even if a clear call throws.
		dialog.cancel();
		LogRecorder.clear();
		EventRecorder.clear();
		ViewRecorder.clear();
	}
}
