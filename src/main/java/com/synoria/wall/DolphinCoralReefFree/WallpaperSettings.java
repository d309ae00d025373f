/*
 * Settings screen built from the settings XML resource and stored in the same named preferences
 * file the wallpaper engine listens on. It handles two kinds of preference click before the
 * default handling. A reset entry writes fixed values for three animation keys. Any entry whose
 * key starts with "market" opens a store search whose query is built from the publisher, a free or
 * paid keyword, and a keyword for that entry.
 */
package com.synoria.wall.DolphinCoralReefFree;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;

public class WallpaperSettings extends PreferenceActivity
    implements SharedPreferences.OnSharedPreferenceChangeListener {

    /* (non-Javadoc)
     * @see android.app.ListActivity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The name has to be set before addPreferencesFromResource, so the inflated preferences
        // read and write this file rather than the default one.
        getPreferenceManager().setSharedPreferencesName(
            "com.synoria.wall.DolphinCoralReefFree.settings");
        addPreferencesFromResource(R.xml.settings);
        getPreferenceManager().getSharedPreferences().
            registerOnSharedPreferenceChangeListener(this);
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onDestroy()
     */
    @Override
    protected void onDestroy() {
        // Unregisters on destroy, pairing the registration made in onCreate.
        getPreferenceManager().getSharedPreferences().
            unregisterOnSharedPreferenceChangeListener(this);
        super.onDestroy();
    }

    /* (non-Javadoc)
     * @see android.preference.PreferenceActivity#onPreferenceTreeClick(android.preference.PreferenceScreen, android.preference.Preference)
     */
    @Override
    public boolean onPreferenceTreeClick(PreferenceScreen screen,
            Preference preference) {
        // Entries with no key skip both branches and go straight to the default handling.
        if (preference.getKey() != null) {
            if (preference.getKey().equals(
                    "animereset_key") == true) {
                SharedPreferences.Editor editor =
                    getSharedPreferences(
                        "com.synoria.wall.DolphinCoralReefFree.settings", 
                        MODE_PRIVATE). edit();
                // The three values are written together and committed at once. commit() writes
                // synchronously and then notifies registered listeners, such as the running
                // engine's.
                editor.putInt("animespeed_key", 50);
                editor.putInt("animestop1_key", 0);
                editor.putInt("animestop2_key", 8);
                editor.commit();
            } else if (preference.getKey().startsWith("market")) {
                String uri =
                    "market://search?q=pub:\"Example Studio\"";
                SharedPreferences preferences = 
                    this.getSharedPreferences(
                        "com.synoria.wall.DolphinCoralReefFree.settings", 
                        MODE_PRIVATE);
                // A missing mPaid_key counts as false, so the free keyword is used unless that
                // flag was stored as true.
                if (preferences.getBoolean("mPaid_key", false) == false) {
                    uri =
                        new StringBuilder(uri).append(" ").append(
                        this.getResources().getString(
                            R.string.marketFree_keyword)).toString();
                } else {
                    uri =
                        new StringBuilder(uri).append(" ").append(
                        this.getResources().getString(
                            R.string.marketPaid_keyword)).toString();
                }
                // Each known key appends one more term. For example, "marketTiger_key" with no
                // paid flag gives the base query, a space, marketFree_keyword, a space, then
                // marketTiger_title. Any other key starting with "market" keeps just the base
                // query and the free or paid keyword.
                if (preference.getKey().equals("marketDolphin_key")) {
                    uri =
                        new StringBuilder(uri).append(" ").append(
                        this.getResources().getString(
                            R.string.marketDolphin_title)).toString();
                } else if (preference.getKey().equals("marketDragon_key")) {
                    uri =
                        new StringBuilder(uri).append(" ").append(
                        this.getResources().getString(
                            R.string.marketDragon_title)).toString();
                } else if (preference.getKey().equals("marketTiger_key")) {
                    uri =
                        new StringBuilder(uri).append(" ").append(
                        this.getResources().getString(
                            R.string.marketTiger_title)).toString();
                } else if (preference.getKey().equals(
                        "marketDinosaur_key")) {
                    uri =
                        new StringBuilder(uri).append(" ").append(
                        this.getResources().getString(
                            R.string.marketDinosaur_title)).toString();
                } else if (preference.getKey().equals("marketBonji_key")) {
                    uri =
                        new StringBuilder(uri).append(" ").append(
                        this.getResources().getString(
                            R.string.marketBonji_title)).toString();
                } else if (preference.getKey().equals("marketOther_key")) {
                    uri =
                        new StringBuilder(uri).append(" ").append(
                        this.getResources().getString(
                            R.string.marketOther_keyword)).toString();
                } else if (preference.getKey().equals("marketJapan_key")) {
                    uri =
                        new StringBuilder(uri).append(" ").append(
                        this.getResources().getString(
                            R.string.marketJapan_keyword)).toString();
                }
                // The finished query is opened with a plain view intent; the store app resolves
                // the market scheme.
                this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
            }
        }
        // The base class is called for every click, including after a reset or a store launch, and
        // its result is returned.
        return(super.onPreferenceTreeClick(screen, preference));
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onResume()
     */
    @Override
    protected void onResume() {
        super.onResume();
    }

    /* (non-Javadoc)
     * @see android.content.SharedPreferences.OnSharedPreferenceChangeListener#onSharedPreferenceChanged(android.content.SharedPreferences, java.lang.String)
     */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences preferences,
            String key) {
    }
}
