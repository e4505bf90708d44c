package com.soldetra.feature.home.impl.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/**
 * The frosted background of the dino's speech bubble: a translucent rounded shape whose eight
 * corner radii ([cornerRadii], as for Path.addRoundRect) can be changed, e.g. for right-to-left.
 */
class BubbleBackgroundView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : View(context, attrs, defStyleAttr) {

    var cornerRadii: FloatArray = FloatArray(8) { 16f * resources.displayMetrics.density }

    private val path = Path()
    private val bounds = RectF()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0xB3FFFFFF.toInt() }

    /** Rebuilds the outline from [cornerRadii] and the current size. */
    fun updateCornerPath() {
        path.reset()
        bounds.set(0f, 0f, width.toFloat(), height.toFloat())
        path.addRoundRect(bounds, cornerRadii, Path.Direction.CW)
    }

    /** Redraws the background with the current outline. */
    fun refreshBlur() {
        invalidate()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        updateCornerPath()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.drawPath(path, paint)
    }
}
