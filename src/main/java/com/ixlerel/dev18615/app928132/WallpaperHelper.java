/*
 * Fixes both switches that the screens consult to false and opens the system wallpaper picker on
 * request. Code behind a true answer from either switch is never reached while these return false.
 */
package com.ixlerel.dev18615.app928132;

import android.app.Activity;
import android.content.Intent;

/**
 * How the screens hand a photo on as wallpaper when the platform check alone does not decide.
 */
public final class WallpaperHelper {

    private WallpaperHelper() {
    }

    /**
     * Whether the "Set as" chooser is used even where the platform could take the stream
     * directly; the screens already use it from API 9 on, so nothing more is asked.
     */
    public static boolean usesChooser() {
        return false;
    }

    /**
     * Whether a screen hands over to the system's wallpaper picker when no app takes the chooser,
     * rather than setting the photo directly. The app sets it directly.
     */
    public static boolean hasFallback() {
        return false;
    }

    /**
     * Opens the system's wallpaper picker.
     */
    public static void showFallback(Activity activity) {
        // Wraps ACTION_SET_WALLPAPER in a chooser titled from set_as_chooser_title, so the user
        // picks among every app that handles it.
        activity.startActivity(Intent.createChooser(new Intent(Intent.ACTION_SET_WALLPAPER), activity.getString(R.string.set_as_chooser_title)));
    }
}
