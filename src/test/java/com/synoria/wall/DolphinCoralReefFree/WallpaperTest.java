/*
 * Robolectric tests of the wallpaper engine on a 480 by 800 Phone.Screen, judging the animation by
 * how far the dolphin's pixels move while the main looper runs. Each test gets a fresh service and
 * engine that are already visible. Equal stop hours mean the clock never stops the animation, and
 * the tests drive the engine through its callbacks and the shared settings file.
 */
package com.synoria.wall.DolphinCoralReefFree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PointF;
import android.os.Looper;
import android.preference.DialogPreference;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.SeekBar;

import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperTest {

    private WallDolphinCoralReefFree service;
    private SharedPreferences preferences;
    private WallpaperService.Engine engine;
    private Phone.Screen screen;

    @Before
    public void setUp() throws Exception {
        this.service = Robolectric.setupService(WallDolphinCoralReefFree.class);
        this.preferences = ActivitiesTest.preferences(this.service);
        // Robolectric keeps the real clock: equal stop hours keep the animation running.
        this.preferences.edit().putInt("animestop1_key", 0).putInt("animestop2_key", 0).commit();
        this.engine = this.service.onCreateEngine();
        this.screen = Phone.show(this.engine, 480, 800);
    }

    @Test
    public void animatesOnlyWhileVisible() {
        assertTrue(this.screen.swim(300) > 0);
        this.engine.onVisibilityChanged(false);
        assertEquals(0, this.screen.swim(1000), 0);
        this.engine.onVisibilityChanged(true);
        // Shown again first, so the destroyed surface alone is what stops the loop.
        this.engine.onSurfaceDestroyed(null);
        assertEquals(0, this.screen.swim(1000), 0);
    }

    @Test
    public void speedSetInTheSettingsSwimsFaster() {
        // At speed 50 the delay is 60 ms, about 5 frames or 20 px in 300 ms.
        float slow = this.screen.swim(300);
        WallpaperSettings settings = ActivitiesTest.settings();
        DialogPreference speed = (DialogPreference) settings.findPreference("animespeed_key");
        speed.performClick(settings.getPreferenceScreen());
        AlertDialog dialog = (AlertDialog) speed.getDialog();
        ViewGroup custom = dialog.findViewById(android.R.id.custom);
        ((SeekBar) custom.getChildAt(0)).setProgress(100);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(100, this.preferences.getInt("animespeed_key", 0));
        assertTrue(this.screen.swim(300) > 2 * slow);
        // A destroyed engine no longer follows the settings.
        this.engine.onDestroy();
        // Speed 0 would mean a 110 ms delay and about 8 px in 300 ms. Still swimming over twice as
        // far shows the value was not read.
        this.preferences.edit().putInt("animespeed_key", 0).commit();
        assertTrue(this.screen.swim(300) > 2 * slow);
    }

    @Test
    public void stopPeriodFromTheFirstHourUntilTheSecond() {
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        // {from, until, stopped}: holds now, ends now, wraps past midnight, equal hours.
        int[][] cases = {{hour, hour + 1, 1}, {hour + 23, hour, 0}, {hour, hour + 23, 1},
            {hour, hour, 0}};
        for (int[] period : cases) {
            // % 24 keeps hours in 0 to 23. At hour 10 the cases are 10 to 11 stopped, 9 to 10
            // running, 10 to 9 stopped and 10 to 10 running.
            this.preferences.edit().putInt("animestop1_key", period[0] % 24)
                .putInt("animestop2_key", period[1] % 24).commit();
            // Shown again, so that a loop the last case stopped starts again.
            this.engine.onVisibilityChanged(true);
            assertEquals(period[2] == 0, this.screen.swim(300) > 0);
        }
    }

    @Test
    public void scrollingPansTheScene() {
        // At offset 0.5 the scene shifts 240 px, so the tap at screen x 240 lands at scene x 480,
        // where the first screen ends and the second begins.
        this.engine.onOffsetsChanged(0.5f, 0, 0.5f, 0, -240, 0);
        // Touched at the scene's middle (x plus the pan), the dolphin shows at both ends.
        Phone.tap(this.engine, 240, 400);
        this.engine.onOffsetsChanged(0, 0, 0.5f, 0, 0, 0);
        float left = this.screen.dolphin().x;
        this.engine.onOffsetsChanged(1, 0, 0.5f, 0, -480, 0);
        // At offset 0 the dolphin's centre is on the right edge and at offset 1 on the left, so
        // its visible half moves left by nearly a full screen.
        assertTrue(this.screen.dolphin().x < left - 240);
    }

    @Test
    public void touchThenTapMovesTheDolphinThere() {
        Phone.tap(this.engine, 100, 200);
        PointF dolphin = this.screen.dolphin();
        // One pixel of slack covers the rounding of the dolphin's bounds.
        assertEquals(100, dolphin.x, 1);
        assertEquals(200, dolphin.y, 1);
        // Another command leaves it there.
        this.engine.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300, 600, 0));
        // COMMAND_DROP is not a tap, so the new touch point is recorded but the dolphin stays.
        this.engine.onCommand(WallpaperManager.COMMAND_DROP, 300, 600, 0, null, false);
        assertEquals(dolphin, this.screen.dolphin());
    }

    @Test
    public void freeEditionStartsTheTrialDialogOnce() {
        Intent intent = shadowOf(this.service).getNextStartedActivity();
        assertEquals(DrawDialog.class.getName(), intent.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, intent.getFlags());
        this.engine.onVisibilityChanged(false);
        // Visible again on the same engine, but the renderer asks only once.
        this.engine.onVisibilityChanged(true);
        assertNull(shadowOf(this.service).getNextStartedActivity());
    }
}
