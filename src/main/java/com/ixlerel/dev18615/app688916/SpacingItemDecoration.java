/*
 * Converts a dp spacing to pixels once and gives every cell the same half of it on all four sides.
 */
package com.ixlerel.dev18615.app688916;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Even spacing between grid cells: half the spacing on each side of every cell.
 */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    private final int halfSpacing;

    /**
     * @param spacingDp the space between two cells, in dp
     */
    public SpacingItemDecoration(Context context, int spacingDp) {
        // For 4 dp at density 1.0, half is 2 px, so neighbouring cells sit 4 px apart and the
        // grid's outer edge gets 2 px.
        halfSpacing = Math.round(spacingDp * context.getResources().getDisplayMetrics().density / 2);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(halfSpacing, halfSpacing, halfSpacing, halfSpacing);
    }
}
