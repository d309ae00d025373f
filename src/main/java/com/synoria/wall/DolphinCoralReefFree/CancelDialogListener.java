/*
 * Finishes the DrawDialog activity when its dialog is cancelled, so the host activity does not
 * stay open with no dialog.
 */
package com.synoria.wall.DolphinCoralReefFree;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnCancelListener {

    private DrawDialog dialog;

    CancelDialogListener(DrawDialog dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        this.dialog.finish();
        return;
    }
}
