/*
 * Paints a card background in two layers: a rounded rectangle in a flat colour, and over it a
 * full-size shape filled with a vertical gradient whose top edge drops through a curved notch.
 * Colours are read from XML attributes in the constructor. onSizeChanged builds all the geometry
 * and the shader into reused paths, and onDraw only fills those paths. A layout-direction change
 * rebuilds everything mirrored horizontally.
 */
package com.soldetra.feature.dalvovel.impl.ui.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import com.soldetra.feature.dalvovel.impl.R

class LevelCardBackgroundView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : View(context, attrs, defStyleAttr) {
    private val cornerRadius = 20f.dp
    /**
     * Each rounded corner puts both of its control points this fraction of cornerRadius away from
     * the square corner point, e.g. 0.4477 × 20dp ≈ 8.95dp.
     */
    private val curveRatio = 0.4477f
    /**
     * After the notch, the top edge of the gradient shape runs at this y instead of 0.
     */
    private val notchHeight = 20.1279f.dp
    val baseRectPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val gradientPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    /**
     * onSizeChanged reads these colours when it builds the shader, so a later assignment shows
     * only after the next size change or RTL switch.
     */
    var gradientStartColor = Color.parseColor("#86E2FF")
    var gradientEndColor = Color.parseColor("#E2F8FF")
    private var baseRectColor = Color.parseColor("#E8F9FF")
    private val rectPath = Path()
    private val maskPath = Path()
    private val bounds = RectF()
    private var isRtl = false

    init {
        baseRectPaint.style = Paint.Style.FILL
        baseRectPaint.color = baseRectColor
        gradientPaint.style = Paint.Style.FILL

        if (attrs != null) {
            val typedArray = context.obtainStyledAttributes(attrs, R.styleable.LevelCardBackgroundView)
            try {
                gradientStartColor = typedArray.getColor(
                    R.styleable.LevelCardBackgroundView_gradientStartColor,
                    gradientStartColor,
                )
                gradientEndColor = typedArray.getColor(
                    R.styleable.LevelCardBackgroundView_gradientEndColor,
                    gradientEndColor,
                )
                baseRectColor = typedArray.getColor(
                    R.styleable.LevelCardBackgroundView_baseRectColor,
                    baseRectColor,
                )
                baseRectPaint.color = baseRectColor
            } finally {
                typedArray.recycle()
            }
        }
    }

    private val Float.dp: Float
        get() = this * resources.displayMetrics.density

    // Scales an x coordinate of the 335dp-wide design to the current view width.
    private val Float.sx: Float
        get() = this.dp * (width.toFloat() / 335f.dp)

    /**
     * The rectangle is drawn first, so the gradient shape covers it wherever the two overlap.
     */
    override fun onDraw(canvas: Canvas) {
        canvas.drawPath(rectPath, baseRectPaint)
        canvas.drawPath(maskPath, gradientPaint)
    }

    override fun onRtlPropertiesChanged(layoutDirection: Int) {
        super.onRtlPropertiesChanged(layoutDirection)
        val nextRtl = layoutDirection == LAYOUT_DIRECTION_RTL
        // The paths are cached, so a direction flip must rebuild them by replaying onSizeChanged
        // with the same size. This is skipped while the view has no size, because layout calls
        // onSizeChanged later.
        if (nextRtl != isRtl) {
            isRtl = nextRtl
            if (width > 0 && height > 0) onSizeChanged(width, height, width, height)
            invalidate()
            requestLayout()
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // The direction is read again here, so the geometry follows the current direction even if
        // onRtlPropertiesChanged has not run yet.
        isRtl = layoutDirection == LAYOUT_DIRECTION_RTL

        val w = w.toFloat()
        val h = h.toFloat()
        // The gradient runs down the centre line from about 23% of the height to the bottom. Above
        // its start, CLAMP repeats the start colour.
        gradientPaint.shader = LinearGradient(
            w / 2f,
            0.23305085f * h,
            w / 2f,
            h,
            gradientStartColor,
            gradientEndColor,
            Shader.TileMode.CLAMP,
        )

        rectPath.reset()
        // The rectangle is 327/335 of the width and 143dp tall, starting 10dp down. A 670px view
        // gives 654px, with the spare 16px on the right in LTR and on the left in RTL.
        val rectW = 327f / 335f * w
        val rectH = 143f.dp
        val rectTop = 10f.dp
        bounds.set(
            if (isRtl) w - rectW else 0f,
            rectTop,
            if (isRtl) w else rectW,
            rectTop + rectH,
        )
        rectPath.addRoundRect(bounds, cornerRadius, cornerRadius, Path.Direction.CW)

        maskPath.reset()
        // Notch x values scale with the width through sx, where density cancels out, so
        // 168.698f.sx on a 670px view is 337.4px. The y values are plain dp, which keeps the notch
        // depth fixed.
        val c1x1 = 168.698f.sx
        val c1y1 = 0f
        val c1x2 = 174.381f.sx
        val c1y2 = 0f
        val c1x3 = 179.879f.sx
        val c1y3 = 2.01659f.dp
        val c2x1 = 184.215f.sx
        val c2y1 = 5.69081f.dp
        val c2x2 = 194.535f.sx
        val c2y2 = 14.4371f.dp
        val c3x1 = 198.871f.sx
        val c3y1 = 18.1113f.dp
        val c3x2 = 204.369f.sx
        val c3y2 = notchHeight
        val c4x1 = 210.052f.sx
        val c4y1 = notchHeight

        if (isRtl) {
            // Notch x coordinates mirrored from the right edge.
            val notchX = Array(8) { w - arrayOf(c1x1, c1x2, c1x3, c2x1, c2x2, c3x1, c3x2, c4x1)[it] }
            // The RTL outline starts at the top-right corner and runs the other way round, tracing
            // the LTR outline in mirror image.
            maskPath.moveTo(w, cornerRadius)
            maskPath.cubicTo(w, cornerRadius * curveRatio, w - cornerRadius * curveRatio, 0f, w - cornerRadius, 0f)
            maskPath.lineTo(notchX[0], 0f)
            maskPath.cubicTo(notchX[1], 0f, notchX[2], c1y3, notchX[3], c2y1)
            maskPath.lineTo(notchX[4], c2y2)
            maskPath.cubicTo(notchX[5], c3y1, notchX[6], c3y2, notchX[7], c4y1)
            maskPath.lineTo(cornerRadius, notchHeight)
            maskPath.cubicTo(
                cornerRadius * curveRatio,
                notchHeight,
                0f,
                notchHeight + cornerRadius * curveRatio,
                0f,
                notchHeight + cornerRadius,
            )
            maskPath.lineTo(0f, h - cornerRadius)
            maskPath.cubicTo(0f, h - cornerRadius * curveRatio, cornerRadius * curveRatio, h, cornerRadius, h)
            maskPath.lineTo(w - cornerRadius, h)
            maskPath.cubicTo(w - cornerRadius * curveRatio, h, w, h - cornerRadius * curveRatio, w, h - cornerRadius)
            maskPath.close()
        } else {
            maskPath.moveTo(0f, cornerRadius)
            maskPath.cubicTo(0f, cornerRadius * curveRatio, cornerRadius * curveRatio, 0f, cornerRadius, 0f)
            maskPath.lineTo(c1x1, c1y1)
            maskPath.cubicTo(c1x2, c1y2, c1x3, c1y3, c2x1, c2y1)
            maskPath.lineTo(c2x2, c2y2)
            maskPath.cubicTo(c3x1, c3y1, c3x2, c3y2, c4x1, c4y1)
            // From here to the far corner the top edge stays at notchHeight, so that corner's
            // curve starts at notchHeight rather than 0.
            maskPath.lineTo(w - cornerRadius, notchHeight)
            maskPath.cubicTo(
                w - cornerRadius * curveRatio,
                notchHeight,
                w,
                notchHeight + cornerRadius * curveRatio,
                w,
                notchHeight + cornerRadius,
            )
            maskPath.lineTo(w, h - cornerRadius)
            maskPath.cubicTo(w, h - cornerRadius * curveRatio, w - cornerRadius * curveRatio, h, w - cornerRadius, h)
            maskPath.lineTo(cornerRadius, h)
            maskPath.cubicTo(cornerRadius * curveRatio, h, 0f, h - cornerRadius * curveRatio, 0f, h - cornerRadius)
            maskPath.close()
        }
    }

    /**
     * Unlike the gradient colours, this change shows at once, because onDraw fills with
     * baseRectPaint directly.
     */
    fun setBaseRectColor(color: Int) {
        baseRectColor = color
        baseRectPaint.color = color
        invalidate()
    }
}
