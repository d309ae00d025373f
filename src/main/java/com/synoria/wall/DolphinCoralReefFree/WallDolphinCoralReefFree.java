/*
 * Wallpaper service whose only work is to give each engine request its own WallpaperEngine bound
 * to this service; creation and teardown defer to the base class.
 */
package com.synoria.wall.DolphinCoralReefFree;

import android.service.wallpaper.WallpaperService;

public class WallDolphinCoralReefFree extends WallpaperService {

    @Override
    public void onCreate() {
    	super.onCreate();
    }

    /* (non-Javadoc)
     * @see android.service.wallpaper.WallpaperService#onCreateEngine()
     */
    @Override
    public Engine onCreateEngine() {
        // A fresh engine is built on every call, so each engine gets its own renderer and
        // listener.
        return new WallpaperEngine(this);
    }

    @Override
    public void onDestroy() {
    	super.onDestroy();
    }
}
