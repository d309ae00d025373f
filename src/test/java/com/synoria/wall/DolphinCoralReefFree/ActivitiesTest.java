/*
 * Robolectric tests of the free edition's activities. They cover the launcher entry that sends the
 * user to the system's live wallpaper picker, the trial dialog, and the settings screen with its
 * reset and store search entries. The two static helpers are shared with WallpaperTest, so both
 * suites build the settings and read the same named preferences file.
 */
package com.synoria.wall.DolphinCoralReefFree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.Preference;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ActivitiesTest {

    // WallpaperSettings as the picker opens it, and its named file.
    static WallpaperSettings settings() {
        // setup runs the activity through create, start and resume, so the preference screen is
        // filled before a test looks up keys.
        return (Robolectric.buildActivity(WallpaperSettings.class).setup().get());
    }

    /**
     * The renderer and the settings read and write this file; any Context works, such as the
     * service.
     */
    static SharedPreferences preferences(Context context) {
        return (context.getSharedPreferences(
            "com.synoria.wall.DolphinCoralReefFree.settings", Context.MODE_PRIVATE));
    }

    @Test
    public void launcherOpensThePickerWithAToastAndFinishes() {
        OpenLiveWallpaperList launcher =
            Robolectric.buildActivity(OpenLiveWallpaperList.class).setup().get();
        Intent intent = shadowOf(launcher).getNextStartedActivity();
        assertEquals("com.android.wallpaper.livepicker/.LiveWallpaperListActivity",
            intent.getComponent().flattenToShortString());
        // Compared as a whole, so NEW_TASK must be the only flag set.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, intent.getFlags());
        assertEquals("Choose Dolphin Coral Reef Free in the list.",
            ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
        assertTrue(launcher.isFinishing());
    }

    @Test
    public void trialDialogOffersTheFullEditionAndEveryWayOutFinishes() {
        // OK, Cancel, then Back, which cancels the dialog.
        for (int button : new int[] {DialogInterface.BUTTON_POSITIVE,
                DialogInterface.BUTTON_NEGATIVE, 0}) {
            // A fresh activity is built on each pass, since every way out finishes it.
            DrawDialog activity = Robolectric.buildActivity(DrawDialog.class).setup().get();
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals("Free edition", shadowOf(dialog).getTitle());
            assertEquals("Get the full edition on the market?", shadowOf(dialog).getMessage());
            assertEquals("Get it", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText());
            assertEquals("Later", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText());
            if (button == 0) {
                dialog.onBackPressed();
            } else {
                dialog.getButton(button).performClick();
            }
            // Runs the click and cancel handlers posted to the main looper before checking that
            // the activity finishes.
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(activity.isFinishing());
            Intent intent = shadowOf(activity).getNextStartedActivity();
            // Only the positive button opens the full edition's store page, whose id is this
            // package name without Free. After it, and after the other two ways out, no further
            // activity is started.
            if (button == DialogInterface.BUTTON_POSITIVE) {
                assertEquals(Intent.ACTION_VIEW, intent.getAction());
                assertEquals("market://details?id=com.synoria.wall.DolphinCoralReef",
                    intent.getDataString());
                intent = shadowOf(activity).getNextStartedActivity();
            }
            assertNull(intent);
        }
    }

    @Test
    public void settingsScreenHoldsEveryKey() {
        WallpaperSettings settings = settings();
        // Lists the reset entry and every store entry as well as the three values the renderer
        // reads.
        for (String key : new String[] {"animespeed_key", "animestop1_key", "animestop2_key",
                "animereset_key", "marketDolphin_key", "marketDragon_key", "marketTiger_key",
                "marketDinosaur_key", "marketBonji_key", "marketOther_key", "marketJapan_key"}) {
            assertNotNull(key, settings.findPreference(key));
        }
    }

    @Test
    public void settingsResetStoresTheDefaults() {
        WallpaperSettings settings = settings();
        SharedPreferences preferences = preferences(settings);
        settings.findPreference("animereset_key").performClick(settings.getPreferenceScreen());
        // Reading with -1 as the fallback proves each value was written and not just absent; the
        // values equal the renderer's own fallbacks.
        assertEquals(50, preferences.getInt("animespeed_key", -1));
        assertEquals(0, preferences.getInt("animestop1_key", -1));
        assertEquals(8, preferences.getInt("animestop2_key", -1));
    }

    @Test
    public void settingsMarketEntriesSearchThePublisher() {
        WallpaperSettings settings = settings();
        String[][] cases = {{"marketDolphin_key", " Dolphin"}, {"marketOther_key", " live wallpaper"},
            {"marketJapan_key", " Japan"}, {"marketNone_key", ""}};
        for (String[] entry : cases) {
            // A bare Preference carrying only the key is enough, so the handling depends on the
            // key alone; marketNone_key, which is absent from the screen, gets the search with no
            // suffix.
            Preference preference = new Preference(settings);
            preference.setKey(entry[0]);
            settings.onPreferenceTreeClick(settings.getPreferenceScreen(), preference);
            assertEquals("market://search?q=pub:\"Example Studio\" free" + entry[1],
                shadowOf(settings).getNextStartedActivity().getDataString());
        }
    }
}
