package com.synoria.wall.DolphinCoralReefFree;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;

/**
 * Activity that only hosts the trial dialog. Either button and a cancel all finish it, so no empty
 * activity stays open afterwards.
 */
public class DrawDialog extends Activity {

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle(this.getResources().getString(R.string.trial_title));
        dialog.setMessage(this.getResources().getString(R.string.trial_text));
        dialog.setPositiveButton(
            this.getResources().getString(R.string.trial_ok),
            new PositiveButtonListener(this));
        dialog.setNegativeButton(
            this.getResources().getString(R.string.trial_cancel),
            new NegativeButtonListener(this));
        dialog.setOnCancelListener(new CancelDialogListener(this));
        dialog.setCancelable(true);
        dialog.create().show();
        return;
    }
}
