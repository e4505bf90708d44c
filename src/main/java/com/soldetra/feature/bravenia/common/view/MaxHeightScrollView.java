/*
 * Scroll view whose height is capped by maxHeight: every measure pass replaces the parent's height
 * constraint with an at-most spec of maxHeight pixels.
 */
package com.soldetra.feature.bravenia.common.view;

import app.resources.ResourceIds;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 自定义的ScrollView，支持设置最大高度
 */
public class MaxHeightScrollView extends ScrollView {
    public int maxHeight;

    /**
     * maxHeight stays 0 here, so the view measures no taller than 0 until setMaxHeight is called.
     */
    public MaxHeightScrollView(Context context) {
        super(context);
    }

    public MaxHeightScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, ResourceIds.attrIds);
            // Falls back to 200 pixels when the attribute is absent.
            maxHeight = a.getDimensionPixelSize(0, 200);
            a.recycle();
        }
    }

    public MaxHeightScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, ResourceIds.attrIds);
            maxHeight = a.getDimensionPixelSize(0, 200);
            a.recycle();
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's height spec is ignored, so with maxHeight 300 the view may measure up to
        // 300px even inside a 100px parent.
        int newHeightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, newHeightMeasureSpec);
    }

    /**
     * 动态设置最大高度
     * 
     * @param maxHeight 最大高度（像素）
     */
    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
        // requestLayout reruns onMeasure so the new cap takes effect.
        requestLayout();
        invalidate();
    }
}
