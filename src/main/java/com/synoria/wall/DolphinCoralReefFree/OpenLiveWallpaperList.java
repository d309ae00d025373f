/*
 * Launches the system live wallpaper picker by its explicit component name, and shows a long toast
 * naming this app. It then finishes at once, so it acts only as a jump-off point.
 */
package com.synoria.wall.DolphinCoralReefFree;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

public class OpenLiveWallpaperList extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    	Intent	intent = new Intent();
    	intent.setClassName(
    		"com.android.wallpaper.livepicker",
    		"com.android.wallpaper.livepicker.LiveWallpaperListActivity");
    	intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    	this.startActivity(intent);
		// The toast text is three resource strings joined with no separator: app_chooseF, then
		// app_name, then app_chooseB.
		Toast.makeText(
			this, 
			new StringBuilder(
				this.getResources().getString(
					R.string.app_chooseF))
			.append(
				this.getResources().getString(
					R.string.app_name))
			.append(
				this.getResources().getString(
					R.string.app_chooseB)).toString(), 
			Toast.LENGTH_LONG).show();
        // Finishing right after the launch means this activity does not stay on the back stack.
        this.finish();
        return;
    }
}
