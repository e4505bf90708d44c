/*
 * Draws its text twice with the view's own text paint: first a round-joined stroke in strokeColor,
 * then a fill shaded by a vertical gradient from gradientStartColor to gradientEndColor, without
 * calling super.onDraw. The gradient is cached, dropped when a color or the size changes, and
 * rebuilt on the next draw once height is positive. onMeasure enlarges both dimensions by the
 * rounded-up stroke width so the outline has room.
 */
package com.soldetra.feature.me.impl.ui.sidebar

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.soldetra.feature.me.impl.R

/**
 * 渐变色 + 镂空效果的文本视图
 * 文字本体是渐变色，描边是镂空效果
 */
class GradientOutlineTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    /**
     * While this stays null because height is 0, the fill pass draws in plain strokeColor, since
     * that is the paint color the stroke pass leaves set.
     */
    private var gradient: LinearGradient? = null

    var strokeWidth: Float = 4f
        set(value) {
            field = value
            // The width changes the extra space onMeasure adds, so the view needs a new layout,
            // not only a redraw.
            requestLayout()
        }

    // 描边颜色
    var strokeColor: Int = Color.WHITE
        set(value) {
            field = value
            invalidate()
        }

    // 渐变色开始颜色
    var gradientStartColor: Int = Color.parseColor("#FF714A")
        set(value) {
            field = value
            gradient = null // 重建渐变
            invalidate()
        }

    // 渐变色结束颜色
    var gradientEndColor: Int = Color.parseColor("#B65200")
        set(value) {
            field = value
            gradient = null // 重建渐变
            invalidate()
        }

    init {
        // Each attribute defaults to the property's current value, and assigning through the
        // setters also clears the cached gradient.
        val a = context.obtainStyledAttributes(attrs, R.styleable.GradientOutlineTextView)
        try {
            strokeWidth = a.getDimension(R.styleable.GradientOutlineTextView_strokeWidth, strokeWidth)
            strokeColor = a.getColor(R.styleable.GradientOutlineTextView_strokeColor, strokeColor)
            gradientStartColor = a.getColor(R.styleable.GradientOutlineTextView_gradientStartColor, gradientStartColor)
            gradientEndColor = a.getColor(R.styleable.GradientOutlineTextView_gradientEndColor, gradientEndColor)
        } finally {
            a.recycle()
        }
    }

    override fun onDraw(canvas: Canvas) {
        val text = text ?: return
        if (text.isEmpty()) return

        val layout = layout ?: return

        // 创建渐变
        if (gradient == null && height > 0) {
            gradient = LinearGradient(
                0f, 0f, 0f, height.toFloat(),
                intArrayOf(gradientStartColor, gradientEndColor),
                null,
                Shader.TileMode.CLAMP
            )
        }

        val saveCount = canvas.save()

        // 绘制镂空描边效果
        val offsetX = strokeWidth / 2f + compoundPaddingLeft.toFloat()
        // With height 100, top and bottom padding 10 each and layout height 40, offsetY = 10 +
        // (100 - 20 - 40) / 2 = 30, which centers the text; offsetX adds half the stroke so the
        // left outline is not cut off.
        val offsetY = extendedPaddingTop.toFloat() + (height - extendedPaddingTop - extendedPaddingBottom - layout.height) / 2f

        canvas.translate(offsetX, offsetY)

        // 先绘制描边（镂空效果）
        paint.apply {
            style = Paint.Style.STROKE
            strokeWidth = this@GradientOutlineTextView.strokeWidth
            strokeJoin = Paint.Join.ROUND
            strokeCap = Paint.Cap.ROUND
            color = strokeColor
            shader = null // 描边不使用渐变
        }
        // The layout draws with this same paint, so the stroke straddles each glyph edge and the
        // later fill covers its inner half.
        layout.draw(canvas)

        // 再绘制渐变填充（文字本体）
        paint.apply {
            style = Paint.Style.FILL
            shader = gradient
        }
        layout.draw(canvas)

        // 恢复
        paint.shader = null
        canvas.restoreToCount(saveCount)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // A fractional width such as 4.3 adds 5 pixels to each dimension.
        val padding = Math.ceil(strokeWidth.toDouble()).toInt().toFloat()
        setMeasuredDimension(
            measuredWidth + padding.toInt(),
            measuredHeight + padding.toInt()
        )
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        gradient = null // 尺寸改变时重建渐变
    }
}
