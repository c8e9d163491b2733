/*
 * Answers one device question from Build.MANUFACTURER, compared against a fixed maker name.
 */
package com.ixlerel.dev18615.app928132;

import android.os.Build;

/**
 * Facts about the device that the screens check.
 */
public final class DeviceUtils {

    private DeviceUtils() {
    }

    /**
     * Whether the device takes no wallpaper from apps: Amazon's Fire OS devices, whose launcher
     * keeps its own.
     */
    public static boolean isWallpaperRestricted() {
        // Calling equalsIgnoreCase on the literal also copes with a null manufacturer, returning
        // false.
        return "Amazon".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
