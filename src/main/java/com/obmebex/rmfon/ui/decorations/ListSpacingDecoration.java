package com.obmebex.rmfon.ui.decorations;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.DimenRes;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Half of the given dimension around every element, so neighbours are one full dimension apart
 * whatever their span.
 */
public class ListSpacingDecoration extends RecyclerView.ItemDecoration {

    private int _halfSpacing;

    public ListSpacingDecoration(Context context, @DimenRes int spacingId) {
        _halfSpacing = context.getResources().getDimensionPixelSize(spacingId) / 2;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(_halfSpacing, _halfSpacing, _halfSpacing, _halfSpacing);
    }
}
