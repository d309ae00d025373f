package com.synoria.wall.DolphinCoralReefFree;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class PositiveButtonListener implements DialogInterface.OnClickListener {

	private DrawDialog dialog;

	PositiveButtonListener(DrawDialog dialog) {
		super();
		this.dialog = dialog;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int which) {
		// Opens the market details page for com.synoria.wall.DolphinCoralReef, then finishes
		// DrawDialog so it does not remain behind.
		Uri uri = Uri.parse("market://details?id=com.synoria.wall.DolphinCoralReef");
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		this.dialog.startActivity(intent);
		this.dialog.finish();
		return;
	}
}
