/*
 * Draws its text twice through the TextView's own layout and paint: first as a stroke in
 * strokeColor, then filled with a vertical LinearGradient between the two gradient colors. The
 * gradient is built lazily in onDraw and discarded whenever a gradient color or the size changes.
 * onMeasure enlarges the view by the stroke width so the outline fits.
 */
package com.soldetra.feature.pay.impl.ui.freetrial

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import kotlin.math.ceil
import app.ui.attrs.ResourceAttrs

/**
 * 渐变描边文字 View
 * 先用描边色绘制文字边框，再用渐变色填充文字内部
 */
class GradientOutlineTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    /**
     * Changing the width calls requestLayout because onMeasure adds ceil(strokeWidth) pixels; for
     * example, 4.5 adds 5 pixels to both width and height.
     */
    var strokeWidth: Float = 4f
        set(value) {
            field = value
            requestLayout() // 描边宽度变化时重新计算尺寸
        }

    var strokeColor: Int = Color.WHITE
        set(value) {
            field = value
            invalidate()
        }

    var gradientStartColor: Int = Color.parseColor("#E85D4A")
        set(value) {
            field = value
            gradient = null
            invalidate()
        }

    var gradientEndColor: Int = Color.parseColor("#F39D6A")
        set(value) {
            field = value
            gradient = null
            invalidate()
        }

    private var gradient: LinearGradient? = null

    init {
        // Each setter runs during this block, so the defaults come from the current field values.
        // The gradient is also reset before the first draw.
        val ta = context.obtainStyledAttributes(attrs, ResourceAttrs.attrIds)
        try {
            strokeWidth = ta.getDimension(3, strokeWidth)
            strokeColor = ta.getColor(2, strokeColor)
            gradientStartColor = ta.getColor(1, gradientStartColor)
            gradientEndColor = ta.getColor(0, gradientEndColor)
        } finally {
            ta.recycle()
        }
    }

    override fun onDraw(canvas: Canvas) {
        // super.onDraw is not called, so only the text layout is painted, once for the outline and
        // once for the fill.
        val text = text ?: return
        if (text.isEmpty()) return

        val textLayout = layout ?: return

        // 初始化渐变
        if (gradient == null && height > 0) {
            gradient = LinearGradient(
                0f, 0f,
                0f, height.toFloat(),
                intArrayOf(gradientStartColor, gradientEndColor),
                null,
                Shader.TileMode.CLAMP
            )
        }

        val saveCount = canvas.save()
        // 向右偏移半个描边宽度，确保描边完全可见；垂直方向居中
        val offsetX = strokeWidth / 2f
        val contentHeight = height - extendedPaddingTop - extendedPaddingBottom
        val layoutHeight = textLayout.height
        // This centres the layout inside the padded area. For example, height 100, paddings 10 and
        // 10 and layout height 60 give content 80 and offsetY 20.
        val offsetY = extendedPaddingTop + (contentHeight - layoutHeight) / 2f
        canvas.translate(compoundPaddingLeft + offsetX, offsetY)

        // 先绘制描边
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = strokeWidth
        paint.strokeJoin = Paint.Join.ROUND
        paint.strokeCap = Paint.Cap.ROUND
        paint.color = strokeColor
        paint.shader = null
        textLayout.draw(canvas)

        // 再绘制渐变填充
        paint.style = Paint.Style.FILL
        // If height was 0 when the gradient would be built, gradient is still null, so this pass
        // fills with the strokeColor left over from the stroke pass.
        paint.shader = gradient
        textLayout.draw(canvas)

        // 恢复
        paint.shader = null
        canvas.restoreToCount(saveCount)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // 增加描边空间（宽高各扩展）
        val extraSpace = ceil(strokeWidth.toDouble()).toFloat()
        setMeasuredDimension(
            measuredWidth + extraSpace.toInt(),
            measuredHeight + extraSpace.toInt()
        )
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        gradient = null // 尺寸变化时重新创建渐变
    }
}
