/*
 * Compares the context's runtime class name with the activity_000_classes string array by exact
 * equality, so the entries must be fully qualified class names and a subclass does not match its
 * parent's entry.
 */
package com.ixlerel.dev18615.app928132;

import android.content.Context;

import java.util.Arrays;

/**
 * Finds a screen among the screens listed in activity_000_classes.
 */
public final class SourceIndexer {

    private SourceIndexer() {
    }

    /**
     * The position of the context's class in activity_000_classes, or -1 when it is not listed.
     */
    public static int getIndex(Context context) {
        String[] classes = context.getResources().getStringArray(R.array.activity_000_classes);
        return Arrays.asList(classes).indexOf(context.getClass().getName());
    }
}
