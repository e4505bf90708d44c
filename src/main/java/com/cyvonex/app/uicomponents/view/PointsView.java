/*
 * Horizontal row of small dots used as a page indicator. setPointCount rebuilds one dot per page,
 * and setCurrentPosition marks one dot as selected so the selector background can draw it
 * differently. Call setPointCount first, because positions are checked against the current child
 * count.
 */
package com.cyvonex.app.uicomponents.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.cyvonex.app.uicomponents.R;

public class PointsView extends LinearLayout {
    public int pointCount;

    public PointsView(Context context) {
        super(context);
        initView();
    }

    public PointsView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PointsView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public final void initView() {
        setOrientation(HORIZONTAL);
        setShowDividers(SHOW_DIVIDER_MIDDLE);
        // The divider drawable, shown only between dots, sets the gap between them.
        setDividerDrawable(getResources().getDrawable(R.drawable.shape_divider_drawable));
    }

    public void setCurrentPosition(int index) {
        // Out-of-range indices leave the current selection unchanged. Otherwise exactly one dot is
        // selected.
        if (index >= 0 && index < getChildCount()) {
            for (int mX = 0; mX < getChildCount(); mX++) {
                View child = getChildAt(mX);
                if (index == mX) {
                    child.setSelected(true);
                } else {
                    child.setSelected(false);
                }
            }
        }
    }

    public void setPointCount(int pointCount) {
        this.pointCount = pointCount;
        // Earlier dots are removed, so calling this again replaces the row rather than adding to
        // it.
        removeAllViews();
        for (int i = 0; i < this.pointCount; i++) {
            View view = new View(getContext());
            view.setBackgroundResource(R.drawable.shape_selector_point);
            view.setSelected(false);
            // Each dot is 6 dp converted to pixels and rounded. For example, a density of 2.75
            // gives 16.5 + 0.5 = 17 px square.
            addView(view, new LayoutParams((int) ((getContext().getResources().getDisplayMetrics().density * 6.0f) + 0.5f), (int) ((getContext().getResources().getDisplayMetrics().density * 6.0f) + 0.5f)));
        }
    }
}
