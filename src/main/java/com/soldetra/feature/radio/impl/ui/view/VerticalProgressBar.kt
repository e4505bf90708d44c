/*
 * Draws a ProgressBar upright. onSizeChanged hands the parent class swapped width and height, so
 * the track is laid out along the view's height, and onDraw rotates the canvas to match.
 */
package com.soldetra.feature.radio.impl.ui.view

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.widget.ProgressBar

class VerticalProgressBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ProgressBar(context, attrs, defStyleAttr) {

    // Draw the horizontal bar rotated so that it fills from bottom to top.
    @Synchronized
    public override fun onDraw(canvas: Canvas) {
        canvas.rotate(-90f)
        // For a 40×200 view, rotating by -90 and shifting by -200 maps the bar's start at x 0 to
        // the bottom edge and x 200 to the top.
        canvas.translate((-height).toFloat(), 0f)
        super.onDraw(canvas)
    }

    @Synchronized
    public override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    public override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(h, w, oldh, oldw)
    }
}
