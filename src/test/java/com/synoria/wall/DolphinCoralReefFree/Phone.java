/*
 * Runs the free edition end to end without a device. It starts the launcher, then draws the
 * wallpaper service's engine into a Bitmap and prints where the dolphin is after swimming,
 * scrolling and a tap. The last frame is saved to target/wallpaper.png. Screen is the engine's
 * surface holder, and WallpaperTest reuses show, tap and the Screen helpers to drive engines and
 * measure the dolphin from pixels.
 */
package com.synoria.wall.DolphinCoralReefFree;

import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.PointF;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;

import com.android.internal.view.BaseSurfaceHolder;

import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The example start (mvn -B test -Dtest=Phone): the phone's part. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Phone {

    /** The screen: an engine no window attached has no canvas, so this holder draws on a Bitmap. */
    static final class Screen extends BaseSurfaceHolder {

        final Bitmap bitmap;

        Screen(int width, int height) {
            this.bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }

        @Override
        public Canvas lockCanvas() {
            // Every lock draws on the same Bitmap, so each frame overwrites the last and nothing
            // needs posting.
            return (new Canvas(this.bitmap));
        }

        // A window's surface needs these; a Bitmap does not.
        @Override public void unlockCanvasAndPost(Canvas canvas) {}
        @Override public void onUpdateSurface() {}
        @Override public void onRelayoutContainer() {}
        @Override public boolean onAllowLockCanvas() { return (true); }
        @Override public boolean isCreating() { return (false); }
        @Override public void setKeepScreenOn(boolean screenOn) {}

        /** The centre of the dolphin's light grey pixels on the last frame, or null. */
        PointF dolphin() {
            float x = 0;
            float y = 0;
            int count = 0;
            for (int j = 0; j < this.bitmap.getHeight(); j++) {
                for (int i = 0; i < this.bitmap.getWidth(); i++) {
                    // Only exact matches count, so a dolphin partly off screen gives the centre of
                    // its visible part.
                    if (this.bitmap.getPixel(i, j) == 0xFFC8C8C8) {
                        x += i;
                        y += j;
                        count++;
                    }
                }
            }
            // Null when no pixel matches, for example when the dolphin is outside the visible part
            // of the scene.
            return (count == 0 ? null : new PointF(x / count, y / count));
        }

        /** How far the dolphin swims to the right while the main looper runs for millis. */
        float swim(long millis) {
            // Needs the dolphin visible before and after, and a wrap from the strip's end back to
            // 0 makes the result negative.
            float x = this.dolphin().x;
            ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
            return (this.dolphin().x - x);
        }
    }

    /** Sets the wallpaper on a width x height screen as the picker does, and shows it. */
    static Screen show(WallpaperService.Engine engine, int width, int height) throws Exception {
        Screen screen = new Screen(width, height);
        // The engine's getSurfaceHolder returns this private field, so setting it routes the
        // renderer's lockCanvas to the Bitmap.
        Field holder = WallpaperService.Engine.class.getDeclaredField("mSurfaceHolder");
        holder.setAccessible(true);
        holder.set(engine, screen);
        // Called in the order the system uses for a new wallpaper: create, surface created, size,
        // then visible. The last call starts the animation and, in the free edition, the trial
        // dialog.
        engine.onCreate(screen);
        engine.onSurfaceCreated(screen);
        engine.onSurfaceChanged(screen, PixelFormat.RGBA_8888, width, height);
        engine.onVisibilityChanged(true);
        return (screen);
    }

    /** A finger touches the screen at (x, y), then lifts: the system sends the tap command. */
    static void tap(WallpaperService.Engine engine, float x, float y) {
        engine.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        // The touch must come first, because the tap command moves the dolphin to the point the
        // last ACTION_DOWN recorded.
        engine.onCommand(WallpaperManager.COMMAND_TAP, (int) x, (int) y, 0, null, false);
    }

    @Test
    public void start() throws Exception {
        OpenLiveWallpaperList launcher =
            Robolectric.buildActivity(OpenLiveWallpaperList.class).setup().get();
        System.out.println("launcher started " + shadowOf(launcher).getNextStartedActivity()
            + ", toast: " + ShadowToast.getTextOfLatestToast());
        WallDolphinCoralReefFree service = Robolectric.setupService(WallDolphinCoralReefFree.class);
        WallpaperService.Engine engine = service.onCreateEngine();
        Screen screen = show(engine, 1080, 1920);
        System.out.println("wallpaper started " + shadowOf(service).getNextStartedActivity());
        // swim gives 0 while the clock is in the stop hours, 0:00 until 8:00 unless the settings
        // changed them.
        System.out.println("dolphin at " + screen.dolphin() + ", swam " + screen.swim(3000)
            + " px in 3 s (none in the stop period)");
        // xOffset 0.5 on a screen 1080 wide shifts the scene by 540 pixels, matching the -540
        // pixel offset.
        engine.onOffsetsChanged(0.5f, 0, 0.5f, 0, -540, 0);
        System.out.println("scrolled half way: dolphin at " + screen.dolphin());
        tap(engine, 700, 1200);
        // The touch becomes scene x 1240, which after the 540 shift shows at screen x 700 again.
        System.out.println("tapped at (700, 1200): dolphin at " + screen.dolphin());
        try (FileOutputStream out = new FileOutputStream("target/wallpaper.png")) {
            screen.bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
