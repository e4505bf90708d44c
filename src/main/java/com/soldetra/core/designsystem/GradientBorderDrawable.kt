/*
 * Draws a stroked rounded-rectangle outline whose color fades vertically from startColor at the
 * top of the bounds to endColor at the bottom. draw recomputes the inset rectangle and the
 * gradient from the current bounds on every call, so the drawable follows size changes without
 * extra state. setAlpha and setColorFilter go to the single shared Paint.
 */
package com.soldetra.core.designsystem

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PixelFormat
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.drawable.Drawable

/**
 * 垂直渐变描边 Drawable。
 * 支持四角独立圆角半径（顺序: topLeft, topRight, bottomRight, bottomLeft）。
 */
class GradientBorderDrawable(
    private val cornerRadii: FloatArray,
    private val strokeWidth: Float,
    private val startColor: Int,
    private val endColor: Int,
) : Drawable() {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        this.strokeWidth = this@GradientBorderDrawable.strokeWidth
    }

    private val rect = RectF()

    override fun draw(canvas: Canvas) {
        // A stroke is centered on its path, so insetting by half the width keeps it inside the
        // bounds: width 4 on bounds 0..100 gives a rect of 2..98 and a stroke covering 0..4 and
        // 96..100.
        val half = strokeWidth / 2f
        rect.set(
            bounds.left + half,
            bounds.top + half,
            bounds.right - half,
            bounds.bottom - half,
        )
        // x is fixed at 0 so only y varies, and CLAMP holds the end colors outside the gradient
        // line.
        paint.shader = LinearGradient(
            0f, bounds.top.toFloat(),
            0f, bounds.bottom.toFloat(),
            startColor, endColor, Shader.TileMode.CLAMP,
        )
        // addRoundRect reads cornerRadii as one x and y pair per corner, so the array needs eight
        // values.
        val path = Path().apply { addRoundRect(rect, cornerRadii, Path.Direction.CW) }
        canvas.drawPath(path, paint)
    }

    override fun setAlpha(alpha: Int) { paint.alpha = alpha }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
    }

    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}
