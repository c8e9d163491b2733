/*
 * Carries the platform's short animation time into each viewer page's arguments; it is
 * Serializable so that a Bundle can hold it.
 */
package com.ixlerel.dev18615.app928132;

import android.content.Context;

import java.io.Serializable;

/**
 * What the viewer's pages take from the screen: how long a caption change is animated.
 */
public final class FragmentOptions implements Serializable {

    /**
     * Milliseconds, read once in from and fixed after that.
     */
    final int animationDuration;

    private FragmentOptions(int animationDuration) {
        this.animationDuration = animationDuration;
    }

    public static FragmentOptions from(Context context) {
        return new FragmentOptions(context.getResources().getInteger(android.R.integer.config_shortAnimTime));
    }
}
