/*
 * Swaps an ad layout's contents for one fresh banner per call; removing the old views first keeps
 * repeated refreshes from stacking banners.
 */
package com.ixlerel.dev18615.app928132;

import android.app.Activity;
import android.widget.LinearLayout;

import adnetwork.AdNetwork;

/**
 * Fills a screen's ad layout with a banner from the ad network.
 */
public final class AdHelper {

    private AdHelper() {
    }

    public static void showAd(Activity activity, LinearLayout adLayout, String placement) {
        // Null means the screen has no ad slot, and the call does nothing.
        if (adLayout != null) {
            adLayout.removeAllViews();
            adLayout.addView(AdNetwork.banner(activity, placement));
        }
    }
}
