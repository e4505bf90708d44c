/*
 * Draws a horizontal progress bar: a rounded track, a rounded fill and an optional icon on the
 * fill's edge, mirrored in right-to-left layouts. Progress is a percent. updatePaths turns it and
 * the current size into cached paths, and onDraw only paints those paths. Every change of
 * progress, size or direction must therefore rebuild them. animateProgress feeds updateProgress
 * from a ValueAnimator.
 */
package com.soldetra.feature.bravenia.learn.ui.view

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View

import androidx.core.content.ContextCompat
import androidx.core.graphics.toColorInt

import kotlin.math.min


class CustomProgressBarView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = "#A8555224".toColorInt()
    }

    private val progressPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = "#04FF00".toColorInt()
    }

    private val whitePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
    }

    private val trackPath = Path()
    private val progressPath = Path()

    /**
     * Percent of the bar that is filled; it starts at 0 and is kept at or below 100.
     */
    private var progress = defaultValue.toFloat()
    private var centerIcon: Drawable? = null

    private val trackRect = RectF()
    private val progressRect = RectF()
    /**
     * Both sizes are converted from dp to pixels once; at density 3 the corner radius is 72 px.
     */
    private val cornerRadius = 24 * context.resources.displayMetrics.density
    private val iconSize = 20 * context.resources.displayMetrics.density


    private fun setProgress(value: Float) {
        // Only the upper bound is clamped, so 150 becomes 100.
        progress = value.coerceAtMost(100f)
        invalidate()
    }

    private fun setCenterIcon(value: Drawable?) {
        centerIcon = value
        invalidate()
    }

    fun getCurrentProgress(): Float {
        return progress
    }

    /**
     * The paths are rebuilt here because onDraw draws the cached paths, not the raw progress
     * value.
     */
    fun updateProgress(value: Float) {
        setProgress(value)
        updatePaths()
    }

    /** Back to the start: the default progress and no centre icon. */
    fun reset() {
        setCenterIcon(null)
        updateProgress(defaultValue.toFloat())
    }

    fun applyCenterIcon() {
        setCenterIcon(ContextCompat.getDrawable(context, 2131232458))
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Width and height are zero until layout, so the paths first get real sizes here.
        updatePaths()
    }

    override fun onRtlPropertiesChanged(layoutDirection: Int) {
        super.onRtlPropertiesChanged(layoutDirection)
        updatePaths()
        invalidate()
    }

    fun updatePaths() {
        val w = width.toFloat()
        val h = height.toFloat()
        val isRtl = layoutDirection == View.LAYOUT_DIRECTION_RTL

        // Track and fill occupy the middle half of the height: with h = 48 they span 12 to 36.
        // With w = 300 and progress 40, the fill is 120 px wide. It covers 0 to 120, or 180 to 300
        // in RTL.
        trackRect.set(0f, h * 0.25f, w, h * 0.75f)
        val progressWidth = (progress / 100f) * w

        // RTL 时进度从右侧开始填充
        progressRect.apply {
            if (isRtl) {
                set(w - progressWidth, h * 0.25f, w, h * 0.75f)
            } else {
                set(0f, h * 0.25f, progressWidth, h * 0.75f)
            }
        }

        trackPath.reset()
        trackPath.addRoundRect(trackRect, cornerRadius, cornerRadius, Path.Direction.CW)

        progressPath.reset()
        progressPath.addRoundRect(progressRect, cornerRadius, cornerRadius, Path.Direction.CW)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        canvas.drawPath(trackPath, trackPaint)

        if (progress > 0f) {
            canvas.drawPath(progressPath, progressPaint)
        }

        val centerY = height / 2f
        val isRtl = layoutDirection == View.LAYOUT_DIRECTION_RTL
        val progressFraction = progress / 100f
        val progressX = if (isRtl) {
            width * (1 - progressFraction)
        } else {
            width * progressFraction
        }

        // At zero progress the icon sits on the start edge: x = 0, or the full width in RTL.
        // Otherwise it sits on the fill's leading edge.
        val iconX = when {
            progress > 0f -> progressX
            isRtl -> width.toFloat()
            else -> 0f
        }

        // 图标跟随进度位置，右侧不超出 View
        centerIcon?.let {
            val iconSizePx = (iconSize * 1.2f).toInt()
            // Only the right side is clamped. At density 2 the icon is 48 px, so at x = 300 on a
            // 300 px bar the left edge moves from 276 to 252.
            val iconLeft = (iconX - iconSizePx / 2f).coerceAtMost(width - iconSizePx.toFloat()).toInt()
            val iconTop = (centerY - iconSizePx / 2).toInt()

            it.setBounds(iconLeft, iconTop, iconLeft + iconSizePx, iconTop + iconSizePx)
            it.draw(canvas)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val desiredHeight = (48 * context.resources.displayMetrics.density).toInt()
        // Width always takes the size from the parent spec, whatever its mode. Height defaults to
        // 48 dp and is capped under AT_MOST.
        val desiredWidth = MeasureSpec.getSize(widthMeasureSpec)

        val height = when (MeasureSpec.getMode(heightMeasureSpec)) {
            MeasureSpec.EXACTLY -> MeasureSpec.getSize(heightMeasureSpec)
            MeasureSpec.AT_MOST -> min(desiredHeight, MeasureSpec.getSize(heightMeasureSpec))
            else -> desiredHeight
        }

        setMeasuredDimension(desiredWidth, height)
    }

    companion object {
        const val defaultValue = 0

        @JvmStatic
        fun animateProgress(progressBar: CustomProgressBarView?, targetProgress: Float) {
            // Animates from the current value to the target, clamped to 100, over 800 ms, calling
            // updateProgress on every frame. A null bar throws NullPointerException.
            ValueAnimator.ofFloat(progressBar!!.progress, targetProgress.coerceAtMost(100f))
                .apply {
                    duration = 800
                    addUpdateListener {
                        val animatedValue = it.animatedValue as Float
                        progressBar.updateProgress(animatedValue)
                    }
                    start()
                }
        }
    }
}
