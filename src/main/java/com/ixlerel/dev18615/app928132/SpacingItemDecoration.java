/*
 * Converts a dp spacing to pixels once and gives every item the same inset on all four sides.
 */
package com.ixlerel.dev18615.app928132;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/**
 * Spaces the items of a grid: half the spacing on each side of an item, so that two neighbours
 * stand the whole spacing apart.
 */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    private final int halfSpacing;

    public SpacingItemDecoration(Context context, float spacing) {
        // Halved after conversion and then truncated. 8 dp at density 2.0 is 16 px, so 8 px per
        // side; 5 dp at density 1.5 is 7.5 px, giving 3 px per side.
        halfSpacing = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, spacing, context.getResources().getDisplayMetrics()) / 2);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(halfSpacing, halfSpacing, halfSpacing, halfSpacing);
    }
}
