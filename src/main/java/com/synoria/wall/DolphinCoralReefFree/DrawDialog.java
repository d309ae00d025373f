/*
 * Hosts a cancelable alert showing the trial title and text, and exists only to carry that dialog.
 * The positive button hands off to PositiveButtonListener. The negative button and cancelling both
 * just finish this activity through their listeners.
 */
package com.synoria.wall.DolphinCoralReefFree;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;

public class DrawDialog extends Activity {

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(this.getResources().getString(R.string.trial_title));
        builder.setMessage(this.getResources().getString(R.string.trial_text));
        builder.setPositiveButton(
            this.getResources().getString(R.string.trial_ok),
            new PositiveButtonListener(this));
        builder.setNegativeButton(
            this.getResources().getString(R.string.trial_cancel),
            new NegativeButtonListener(this));
        builder.setOnCancelListener(new CancelDialogListener(this));
        // Lets the back key dismiss the dialog, which reaches CancelDialogListener and finishes
        // the activity.
        builder.setCancelable(true);
        builder.create().show();
        return;
    }
}
