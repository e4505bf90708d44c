/*
 * An ItemDecoration whose item offsets are zero on every side for every position, whether the
 * adapter holds one item or several. onDraw reads the parent's padding and height, then walks the
 * attached children except the last, working out each one's right edge plus its right margin.
 */
package com.cyvonex.app.utils.ui;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewDivider extends RecyclerView.ItemDecoration {
    @Override
    public final void getItemOffsets(final Rect outRect, final View view, final RecyclerView parent, final RecyclerView.State state) {
        final int itemPostion = parent.getChildAdapterPosition(view);
        // A missing adapter counts as zero items, which matches neither branch below, so outRect
        // keeps whatever values it was passed in with.
        int itemCount = null == parent.getAdapter() ? 0 : parent.getAdapter().getItemCount();
        if (itemCount == 1) {
            outRect.set(0, 0, 0, 0);
        } else if (itemCount > 1) {
            if (itemPostion == 0) {
                outRect.set(0, 0, 0, 0);
            } else if (itemPostion == itemCount - 1) {
                outRect.set(0, 0, 0, 0);
            } else {
                outRect.set(0, 0, 0, 0);
            }
        }
    }


    @Override
    public final void onDraw(final Canvas c, final RecyclerView parent, final RecyclerView.State state) {
        final int paddingTop = parent.getPaddingTop();
        final int height = parent.getMeasuredHeight();
        final int paddingBottom = parent.getPaddingBottom();

        final int childrenCount = parent.getChildCount();
        // The loop stops at childrenCount - 1, so with 3 attached children only indices 0 and 1
        // are visited; with 0 or 1 children it does not run.
        for (int i = 0; i < childrenCount - 1; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();

            // This is the x position just past the child, including its right margin.
            final int left = child.getRight() + lp.rightMargin;

        }
    }
}
