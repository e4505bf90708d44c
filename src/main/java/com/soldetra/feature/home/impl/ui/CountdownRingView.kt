/*
 * Draws a circular countdown ring as a full track oval with a clockwise progress arc on top of it.
 * Colors and stroke width are read from XML styled attributes at construction and can be changed
 * later through properties. Their setters update the paints and request a redraw, as does setting
 * progress. onDraw then fits the ring to the view's current size on each pass.
 */
package com.soldetra.feature.home.impl.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.soldetra.feature.home.impl.R
import util.MathUtils

class CountdownRingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : View(context, attrs, defStyleAttr) {

    /**
     * The paints' color and width are set only in the property setters and init, never in these
     * blocks.
     */
    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
    }
    private val progressPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
    }

    private val ringBounds = RectF()

    var trackColor: Int = Color.parseColor("#33FFFFFF")
        set(value) { field = value; trackPaint.color = value; invalidate() }

    var progressColor: Int = Color.parseColor("#01C1FF")
        set(value) { field = value; progressPaint.color = value; invalidate() }

    var ringStrokeWidth: Float = 4f
        set(value) {
            field = value
            trackPaint.strokeWidth = value
            progressPaint.strokeWidth = value
            invalidate()
        }

    var progress: Float = 0f
        set(value) {
            field = MathUtils.clampMax(value, 1f)
            invalidate()
        }

    init {
        // Each attribute falls back to the property's current default when absent, and assigning
        // through the setters pushes the value to the paints.
        val a = context.obtainStyledAttributes(attrs, R.styleable.CountdownRingView, defStyleAttr, 0)
        trackColor = a.getColor(R.styleable.CountdownRingView_trackColor, trackColor)
        progressColor = a.getColor(R.styleable.CountdownRingView_progressColor, progressColor)
        // getDimension yields pixels, so the 4f fallback is four raw pixels, not dp.
        ringStrokeWidth = a.getDimension(R.styleable.CountdownRingView_strokeWidth, ringStrokeWidth)
        a.recycle()
        trackPaint.color = trackColor
        trackPaint.strokeWidth = ringStrokeWidth
        progressPaint.color = progressColor
        progressPaint.strokeWidth = ringStrokeWidth
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Inset by half the stroke so the ring is not clipped at the view edges
        val inset = ringStrokeWidth / 2f
        // A non-square view yields an ellipse rather than a circle.
        ringBounds.set(inset, inset, width - inset, height - inset)
        canvas.drawOval(ringBounds, trackPaint)
        // Progress at or below zero draws only the track; 0.25 gives a 90 degree sweep ending at
        // three o'clock.
        if (progress > 0f) {
            // Arc starts at 12 o'clock and sweeps clockwise
            canvas.drawArc(ringBounds, -90f, progress * 360f, false, progressPaint)
        }
    }
}
