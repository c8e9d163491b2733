/*
 * Routes every screen start through one static call that hands the intent to the given context
 * unchanged.
 */
package com.ixlerel.dev18615.app928132;

import android.content.Context;
import android.content.Intent;

/**
 * Starts the app's screens.
 */
public final class ActivityLauncher {

    private ActivityLauncher() {
    }

    public static void start(Context context, Intent intent) {
        context.startActivity(intent);
    }
}
