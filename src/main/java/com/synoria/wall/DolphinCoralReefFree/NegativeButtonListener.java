/*
 * Finishes the DrawDialog activity when the dialog's negative button is pressed; the index of the
 * button pressed is ignored.
 */
package com.synoria.wall.DolphinCoralReefFree;

import android.content.DialogInterface;

final class NegativeButtonListener implements DialogInterface.OnClickListener {

	private DrawDialog	dialog;

    NegativeButtonListener(DrawDialog dialog) {
		super();
		this.dialog = dialog;
	}

	@Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        this.dialog.finish();
        return;
    }
}
