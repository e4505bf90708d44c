/*
 * Shows text at maxTextSize and drops once to minTextSize when the laid-out text needs more than
 * changeLine lines. The check runs after every layout and every text change, and the shrunk flag
 * makes the drop one-way, so text that later becomes shorter does not grow back. Only
 * setChangeLine clears the flag and restores the large size; the two size setters apply a new
 * value at once only when it is the size currently in use.
 */
package com.soldetra.feature.bravenia.common.view;

import app.resources.ResourceIds;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

/**
 * 自适应字体大小的 TextView。
 * <p>
 * 功能：
 * 1. 在初始状态时使用最大字体；
 * 2. 当行数超过 changeLine 时，自动缩小字体。
 */
public class AdaptiveFontSizeTextView extends androidx.appcompat.widget.AppCompatTextView {

    /**
     * 初始（最大）字体大小
     */
    public float maxTextSize;
    /**
     * 缩小后的最小字体大小
     */
    public float minTextSize;
    /**
     * 最大允许行数
     */
    public int changeLine;

    /**
     * 当前是否已经触发缩小逻辑
     */
    public boolean shrunk = false;

    public AdaptiveFontSizeTextView(@NonNull Context context) {
        this(context, null);
    }

    public AdaptiveFontSizeTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdaptiveFontSizeTextView(@NonNull Context context,
                                    @Nullable AttributeSet attrs,
                                    int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, ResourceIds.ids);
            // Indexes 1, 2 and 0 of ResourceIds.ids give the large size, small size and line
            // limit; a 20px text with none of them set gets 20px, 16px and 2.
            maxTextSize = a.getDimension(1, getTextSize());
            minTextSize = a.getDimension(2, getTextSize() * 0.8f);
            changeLine = a.getInteger(0, 2);
            // A TypedArray must be recycled once read so it can be reused.
            a.recycle();
        } else {
            maxTextSize = getTextSize();
            minTextSize = getTextSize() * 0.8f;
            changeLine = 2;
        }

        // 初始化时设置最大字体
        setTextSize(TypedValue.COMPLEX_UNIT_PX, maxTextSize);
    }

    /**
     * 检测是否需要缩小字体
     */
    public final void autoShrink() {
        if (shrunk) return;

        // With changeLine 2, text wrapping to 3 lines shrinks, while exactly 2 lines stays large.
        if (getLineCount() > changeLine) {
            // 一旦超出 changeLine 行 -> 缩小字体
            setTextSize(TypedValue.COMPLEX_UNIT_PX, minTextSize);
            // Set so later layouts and text changes return early and keep the small size.
            shrunk = true;
        }
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // 每次布局后检测行数
        autoShrink();
    }

    @Override
    public final void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);

        // 文字改变亦需检测行数是否变化
        autoShrink();
    }

    /**
     * 动态设置允许的最大行数
     */
    public void setChangeLine(int changeLine) {
        this.changeLine = changeLine;
        // 重设后恢复最大字体并重新检测
        shrunk = false;
        setTextSize(TypedValue.COMPLEX_UNIT_PX, maxTextSize);
        autoShrink();
    }

    /**
     * 动态设置最大字体大小
     */
    public void setMaxTextSize(float sizePx) {
        this.maxTextSize = sizePx;
        // While shrunk the new size is only stored; it shows after setChangeLine resets the flag.
        if (!shrunk) {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, sizePx);
        }
    }

    /**
     * 动态设置最小字体大小
     */
    public void setMinTextSize(float sizePx) {
        this.minTextSize = sizePx;
        if (shrunk) {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, sizePx);
        }
    }
}
