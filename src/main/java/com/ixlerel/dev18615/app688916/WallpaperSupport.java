/*
 * Holds the switches the wallpaper code consults; both answer false, and openFallbackHandler hands
 * ACTION_SET_WALLPAPER to the system.
 */
package com.ixlerel.dev18615.app688916;

import android.app.Activity;
import android.content.Intent;

/**
 * How the app sets a wallpaper: the system's "set as" chooser on the versions that have it, and no
 * fallback screen of its own, so where no app takes the chooser the photo goes straight to
 * WallpaperManager.
 */
public final class WallpaperSupport {

    private WallpaperSupport() {
    }

    /**
     * Whether the chooser is used even where the system version would write the wallpaper directly.
     */
    public static boolean useSetAsChooser() {
        return false;
    }

    public static boolean hasFallbackHandler() {
        return false;
    }

    /**
     * Opens the system's wallpaper picker.
     */
    public static void openFallbackHandler(Activity activity) {
        // Goes through startActivity, so a device with no handler for the action raises
        // ActivityNotFoundException.
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }
}
