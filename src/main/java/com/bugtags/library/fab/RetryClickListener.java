/*
 * Button handler that forwards the click to owner.retry(), without cancelling the dialog itself.
 */
package com.bugtags.library.fab;

import android.content.DialogInterface;

class RetryClickListener implements DialogInterface.OnClickListener {
	final FabHost owner;

	RetryClickListener(FabHost owner) {
		this.owner = owner;
	}

	public void onClick(DialogInterface dialog, int id) {
		owner.retry();
	}
}
