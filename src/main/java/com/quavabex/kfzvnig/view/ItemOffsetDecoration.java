/*
 * Adds the same fixed spacing around each RecyclerView item, read once from a dimension resource.
 */
package com.quavabex.kfzvnig.view;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.DimenRes;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Gives every item the same offset on all four sides, taken from a dimension resource.
 */
public class ItemOffsetDecoration extends RecyclerView.ItemDecoration {
    private final int itemOffset;

    public ItemOffsetDecoration(Context context, @DimenRes int itemOffsetId) {
        // Resolved to whole pixels once, in the constructor.
        itemOffset = context.getResources().getDimensionPixelSize(itemOffsetId);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Offsets of neighbours add up: with 8 px each, two adjacent items end up 16 px apart,
        // while the list edges get 8 px.
        outRect.set(itemOffset, itemOffset, itemOffset, itemOffset);
    }
}
