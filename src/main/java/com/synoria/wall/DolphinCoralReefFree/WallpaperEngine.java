/*
 * Bridges the wallpaper engine's lifecycle to a WallpaperRenderer. The renderer is built at
 * construction from the service's resources, a private settings file and the package name.
 * Surface, size, offset, touch, command and visibility events are forwarded to it, and all but
 * commands go to the base class first. The engine also listens on the same settings file, passing
 * each changed key to the renderer from construction until onDestroy. When the renderer's
 * visibility call returns true, the engine starts DrawDialog as a new task.
 */
package com.synoria.wall.DolphinCoralReefFree;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.synoria.wall.Library.WallpaperRenderer;

final class WallpaperEngine extends WallpaperService.Engine
    implements SharedPreferences.OnSharedPreferenceChangeListener {

    private WallpaperRenderer  renderer;
    private SharedPreferences preferences;
    private WallDolphinCoralReefFree wallpaper;

    public WallpaperEngine(WallDolphinCoralReefFree wallpaper) {
        // Engine is an inner class of WallpaperService, so its constructor needs the enclosing
        // service instance given this way.
        wallpaper.super();
        this.wallpaper = wallpaper;
        // This file name must match the one WallpaperSettings edits, or settings changes would
        // never reach this listener.
        this.preferences = wallpaper.getSharedPreferences("com.synoria.wall.DolphinCoralReefFree.settings", Context.MODE_PRIVATE);
        this.renderer = 
            new WallpaperRenderer(this, wallpaper.getResources(), this.preferences, wallpaper.getPackageName());
        this.preferences.registerOnSharedPreferenceChangeListener(this);
        // Hands the renderer a null key once at construction, before any real change event
        // arrives.
        this.onSharedPreferenceChanged(this.preferences, null);
    }

	@Override
    public final Bundle onCommand(String action, int x, int y, int z, Bundle bundle,
            boolean resultRequested) {
        // The action reaches the renderer before the base class, and the base class's result is
        // what gets returned.
        this.renderer.handleCommand(action);
        return (super.onCommand(action, x, y, z, bundle, resultRequested));
    }

	@Override
    public final void onCreate(SurfaceHolder surfaceHolder) {
    	super.onCreate(surfaceHolder);
        // Touch events must be turned on here, or onTouchEvent would never be called and the
        // renderer would get no touches.
        setTouchEventsEnabled(true);
        return;
    }

	@Override
	public final void onDestroy() {
		super.onDestroy();
        // Stops forwarding settings changes to the renderer once the engine is gone.
        this.preferences.unregisterOnSharedPreferenceChangeListener(this);
        return;
	}

	@Override
    public final void onOffsetsChanged(float xOffset, float yOffset,
            float xOffsetStep, float yOffsetStep, int xPixelOffset, int yPixelOffset) {
        super.onOffsetsChanged(xOffset,  yOffset,
        	xOffsetStep, yOffsetStep, xPixelOffset, yPixelOffset);
        // Only the x offset, both step values and the x pixel offset are passed on; yOffset and
        // yPixelOffset are dropped.
        this.renderer.setOffsets(xOffset, xOffsetStep, yOffsetStep, xPixelOffset);
    }

	@Override
    public final void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
    	this.renderer.onPreferenceChanged(key);
	}

	@Override
    public final void onSurfaceChanged(SurfaceHolder holder, int format,
            int width, int height) {
        super.onSurfaceChanged(holder, format, width, height);
        this.renderer.setSurfaceSize(width, height);
    }

	@Override
    public final void onSurfaceCreated(SurfaceHolder surfaceHolder) {
        super.onSurfaceCreated(surfaceHolder);
        this.renderer.surfaceCreated();
    }

	@Override
    public final void onSurfaceDestroyed(SurfaceHolder surfaceHolder) {
        super.onSurfaceDestroyed(surfaceHolder);
        this.renderer.surfaceDestroyed();
    }

	@Override
    public final void onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        this.renderer.handleTouch(event);
    }

	@Override
    public final void onVisibilityChanged(boolean visible) {
        super.onVisibilityChanged(visible);
        // The renderer reports when the trial dialog should be shown.
        if (this.renderer.visibilityChanged(visible)) {
        	Intent intent = new Intent();
        	intent.setClassName(
        		"com.synoria.wall.DolphinCoralReefFree", 
                "com.synoria.wall.DolphinCoralReefFree.DrawDialog");
        	// The start comes from the service's context, not from an activity, so the new-task
        	// flag is required to launch an activity.
        	intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        	this.wallpaper.startActivity(intent);
        }
    }
}
