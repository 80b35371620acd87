package com.hotel.roccoforte.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Equal spacing between the cells of a grid with spanCount columns. The outer edges get no
 * spacing; every column keeps the same width.
 */
public class DividerGridItemDecoration extends RecyclerView.ItemDecoration {

    private int mSpacing;
    private int mSpanCount;

    public DividerGridItemDecoration(int spacing, int spanCount) {
        mSpacing = spacing;
        mSpanCount = spanCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Items are taken to fill the grid row by row, one per column, so the adapter position
        // gives the column.
        int column = position % mSpanCount;
        // Splits each gap between its two neighbours, e.g. with 3 columns and 12px: 0|8, 4|4, 8|0.
        outRect.left = column * mSpacing / mSpanCount;
        outRect.right = mSpacing - (column + 1) * mSpacing / mSpanCount;
        // Only rows after the first get top spacing, so the grid's top edge stays flush.
        if (position >= mSpanCount) {
            outRect.top = mSpacing;
        }
    }
}
