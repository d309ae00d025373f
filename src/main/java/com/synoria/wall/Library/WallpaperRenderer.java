/*
 * Draws a dolphin over a background on the engine's surface and moves it on a timer. The engine
 * forwards surface, visibility, offset, touch and command events. start draws one frame and, while
 * the surface is visible and outside the stop hours, posts nextFrame on the main looper, which
 * moves the dolphin and calls start again. Positions are in scene coordinates, a strip two surface
 * widths wide. Preferences are read only when onPreferenceChanged is called.
 */
package com.synoria.wall.Library;

import android.app.WallpaperManager;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;

import java.util.Calendar;

/**
 * Draws and animates the wallpaper for one engine: a dolphin swimming to the right across a
 * background twice as wide as the surface, panned by the launcher's offsets.
 */
public class WallpaperRenderer {

    // Pixels the dolphin swims per frame.
    private static final int STEP = 4;

    private WallpaperService.Engine engine;
    private SharedPreferences preferences;
    private Drawable background;
    private Drawable dolphin;
    // The free edition asks for the trial dialog once, when it first becomes visible.
    private boolean trial;
    private boolean visible;
    private Handler handler = new Handler(Looper.getMainLooper());
    private Runnable frame = this::nextFrame;
    private int speed;
    private int stop1;
    private int stop2;
    private int width;
    private int height;
    private float xOffset;
    private float dolphinX;
    private float dolphinY;
    private float touchX;
    private float touchY;

    public WallpaperRenderer(WallpaperService.Engine engine, Resources resources,
            SharedPreferences preferences, String packageName) {
        super();
        this.engine = engine;
        this.preferences = preferences;
        // The library cannot see the app's R, so it finds the app's drawables by name.
        this.background = resources.getDrawable(
            resources.getIdentifier("background", "drawable", packageName), null);
        this.dolphin = resources.getDrawable(
            resources.getIdentifier("dolphin", "drawable", packageName), null);
        this.trial = packageName.endsWith("Free");
        // Starts with the dolphin's left edge at scene x 0.
        this.dolphinX = this.dolphin.getIntrinsicWidth() / 2f;
    }

    public void onPreferenceChanged(String key) {
        // Any key, or none, reads all three again; the next frame uses them.
        this.speed = this.preferences.getInt("animespeed_key", 50);
        this.stop1 = this.preferences.getInt("animestop1_key", 0);
        this.stop2 = this.preferences.getInt("animestop2_key", 8);
        return;
    }

    public void setSurfaceSize(int width, int height) {
        this.width = width;
        this.height = height;
        // Each size change puts the dolphin back on the vertical middle and keeps its x.
        this.dolphinY = height / 2f;
        return;
    }

    public void surfaceCreated() {
        this.start();
        return;
    }

    public void surfaceDestroyed() {
        this.handler.removeCallbacks(this.frame);
        return;
    }

    public boolean visibilityChanged(boolean visible) {
        this.visible = visible;
        if (visible) {
            this.start();
        } else {
            this.handler.removeCallbacks(this.frame);
        }
        // True just once per renderer, because the first visible call clears the flag, so hiding
        // and showing again returns false.
        boolean dialog = visible && this.trial;
        if (dialog) {
            this.trial = false;
        }
        return (dialog);
    }

    public void setOffsets(float xOffset, float xOffsetStep, float yOffsetStep, int xPixelOffset) {
        this.xOffset = xOffset;
        this.draw();
        return;
    }

    public void handleTouch(MotionEvent event) {
        // Only the finger going down is recorded, and handleCommand later moves the dolphin there.
        // Example: width 480 and xOffset 0.5 turn a touch at screen x 240 into scene x 480.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Kept in scene coordinates, so a tap after a scroll still lands where it was touched.
            this.touchX = event.getX() + this.xOffset * this.width;
            this.touchY = event.getY();
        }
        return;
    }

    public void handleCommand(String action) {
        if (WallpaperManager.COMMAND_TAP.equals(action)) {
            this.dolphinX = this.touchX;
            this.dolphinY = this.touchY;
            this.draw();
        }
        return;
    }

    private void nextFrame() {
        // While stopped the dolphin holds still, and start then posts no new frame, so the loop
        // ends until a surface or visibility change calls start again.
        if (this.stopped() == false) {
            this.dolphinX += STEP;
            // Past the strip's right end it restarts at 0; with width 480 that happens after x
            // 960.
            if (this.dolphinX > 2 * this.width) {
                this.dolphinX = 0;
            }
        }
        this.start();
        return;
    }

    // Draws a frame, then posts the next one while visible and outside the stop period.
    private void start() {
        // Removing any pending frame first keeps a single loop running however often start is
        // called.
        this.handler.removeCallbacks(this.frame);
        this.draw();
        if (this.visible && this.stopped() == false) {
            // Speed 50 waits 60 ms per frame, about 67 px a second at 4 px a step; speed 100 waits
            // 10 ms.
            this.handler.postDelayed(this.frame, 110 - this.speed);
        }
        return;
    }

    // The animation stops from hour stop1 up to stop2, past midnight when stop1 is larger.
    private boolean stopped() {
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        // Equal hours make the range empty, so the animation never stops.
        if (this.stop1 <= this.stop2) {
            return (hour >= this.stop1 && hour < this.stop2);
        }
        // Example: stop1 22 and stop2 6 stop at hour 23 and hour 5 but not at hour 6.
        return (hour >= this.stop1 || hour < this.stop2);
    }

    private void draw() {
        // Asks the engine each time: its holder has no canvas until the surface exists.
        Canvas canvas = this.engine.getSurfaceHolder().lockCanvas();
        if (canvas == null) {
            return;
        }
        canvas.save();
        // Example: width 480 and xOffset 0.5 shift by 240 and show scene x 240 to 720, while
        // xOffset 1 shows the right half.
        canvas.translate(-this.xOffset * this.width, 0);
        this.background.setBounds(0, 0, 2 * this.width, this.height);
        this.background.draw(canvas);
        // dolphinX and dolphinY are the centre, so the bounds are the intrinsic size centred on
        // them.
        int left = Math.round(this.dolphinX - this.dolphin.getIntrinsicWidth() / 2f);
        int top = Math.round(this.dolphinY - this.dolphin.getIntrinsicHeight() / 2f);
        this.dolphin.setBounds(left, top,
            left + this.dolphin.getIntrinsicWidth(), top + this.dolphin.getIntrinsicHeight());
        this.dolphin.draw(canvas);
        canvas.restore();
        this.engine.getSurfaceHolder().unlockCanvasAndPost(canvas);
        return;
    }
}
