/*
 * Holds placement names as constants; default is the only one.
 */
package com.ixlerel.dev18615.app928132.ads;

/**
 * The app's ad placements.
 */
public final class AdConfig {

    public static final String defaultPlacement = "default";

    private AdConfig() {
    }
}
