/*
 * Button handler that just cancels its dialog; owner is kept but never read.
 */
package com.bugtags.library.fab;

import android.content.DialogInterface;

/** Closes dialog. */
class CancelDialogClickListener implements DialogInterface.OnClickListener {
	final FabHost owner;

	CancelDialogClickListener(FabHost owner) {
		this.owner = owner;
	}

	public void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
	}
}
