/*
 * Lets a subclass give each adapter position its own spacing through getItemOffsets(int). The
 * RecyclerView callback turns that spacing into the item's offsets, and onDraw paints the same
 * bands when the spacing is a ColorDecoration. Both callbacks ask the subclass again for every
 * position, so it must give the same answer each time.
 */
package com.quavabex.kfzvnig.utils;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView 通用分隔：每个位置由 getItemOffsets(position) 给出四边的间距（px），
 * ColorDecoration 的间距区域用 decorationColor 填充
 */
public abstract class UniversalItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * One Paint is reused for every band; only its colour changes from item to item.
     */
    private final Paint paint = new Paint();

    /**
     * 第 position 项的间距；返回 null 表示没有间距
     */
    public abstract Decoration getItemOffsets(int position);

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // NO_POSITION occurs for views being removed or not yet bound. Such a view gets zero
        // spacing, and the subclass is not asked.
        Decoration decoration = position == RecyclerView.NO_POSITION ? null : getItemOffsets(position);
        if (decoration == null) {
            outRect.set(0, 0, 0, 0);
        } else {
            outRect.set(decoration.left, decoration.top, decoration.right, decoration.bottom);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // ItemDecoration.onDraw runs before the children are drawn, so the bands sit beneath the
        // items.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION) {
                continue;
            }
            Decoration decoration = getItemOffsets(position);
            // A plain Decoration, or null, leaves its spacing transparent.
            if (!(decoration instanceof ColorDecoration)) {
                continue;
            }
            paint.setColor(((ColorDecoration) decoration).decorationColor);
            int left = child.getLeft();
            int top = child.getTop();
            int right = child.getRight();
            int bottom = child.getBottom();
            // The four bands around the child: top and bottom span the full width incl. the corners.
            c.drawRect(left - decoration.left, top - decoration.top, right + decoration.right, top, paint);
            c.drawRect(left - decoration.left, bottom, right + decoration.right, bottom + decoration.bottom, paint);
            // The side bands cover only the child's height, so each corner is painted once. With
            // left 10 and top 5, the top band starts 10 px left of the child, and the left band
            // starts at the child's top.
            c.drawRect(left - decoration.left, top, left, bottom, paint);
            c.drawRect(right, top, right + decoration.right, bottom, paint);
        }
    }

    /**
     * 四边的间距（px）
     */
    public static class Decoration {
        /**
         * Values are in pixels and are used unchanged both as outRect values and as band widths.
         */
        public int left, top, right, bottom;
    }

    /**
     * 纯色间距
     */
    public static class ColorDecoration extends Decoration {
        public int decorationColor;
    }
}
