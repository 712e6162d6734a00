/*
 * Gives each grid cell offsets based on its adapter position. The column is the position modulo
 * the span count. Each side takes the share of the spacing that keeps every gap one full spacing
 * wide, and with includeEdge every outer edge too.
 */
package com.obmebex.rmfon.ui.views;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Equal spacing between the cells of a grid with spanCount columns. With includeEdge the outer
 * edges get the same spacing as the gaps between cells.
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int _spanCount;
    private int _spacing;
    private boolean _includeEdge;

    public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        _spanCount = spanCount;
        _spacing = spacing;
        _includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int column = position % _spanCount;

        if (_includeEdge) {
            // With spanCount 3 and spacing 30, columns 0, 1 and 2 get left 30, 20, 10 and right
            // 10, 20, 30, so each inner gap is 10 + 20 = 30.
            outRect.left = _spacing - column * _spacing / _spanCount;
            outRect.right = (column + 1) * _spacing / _spanCount;
            if (position < _spanCount) {
                outRect.top = _spacing;
            }
            outRect.bottom = _spacing;
        } else {
            // For the same numbers columns get left 0, 10, 20 and right 20, 10, 0, so the outer
            // edges stay at 0 and the inner gaps are still 30.
            outRect.left = column * _spacing / _spanCount;
            outRect.right = _spacing - (column + 1) * _spacing / _spanCount;
            if (position >= _spanCount) {
                outRect.top = _spacing;
            }
        }
    }
}
