/*
 * Answers whether the running system is too old for the wallpaper feature, by comparing its SDK
 * level with Eclair.
 */
package com.ixlerel.dev18615.app688916;

import android.os.Build;

public final class AppUtils {

    private AppUtils() {
    }

    /**
     * Wallpaper needs WallpaperManager, which came with API 5 (Eclair).
     */
    public static boolean isWallpaperUnsupported() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.ECLAIR;
    }
}
