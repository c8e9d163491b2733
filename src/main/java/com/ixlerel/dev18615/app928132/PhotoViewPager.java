/*
 * Extends ViewPager only with a public pendingTarget field. The two-argument constructor is the
 * one used when the pager is inflated from an XML layout.
 */
package com.ixlerel.dev18615.app928132;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * The viewer's pager.
 */
public class PhotoViewPager extends ViewPager {

    /**
     * A view that waits on the page shown; selecting another page drops it.
     */
    public View pendingTarget;

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
