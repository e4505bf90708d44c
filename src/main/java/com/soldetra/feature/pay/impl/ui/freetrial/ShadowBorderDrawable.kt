/*
 * Draws a rounded rectangle filled with a horizontal gradient, then overlays a bitmap holding two
 * blurred strokes: a wide soft border and a thin light stroke shifted down. The gradient shader is
 * rebuilt on every draw. The bitmap is rendered once per size and reused until the size or bounds
 * change. setAlpha reaches both paints, while setColorFilter affects only the bitmap layer.
 */
package com.soldetra.feature.pay.impl.ui.freetrial

import android.graphics.Bitmap
import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.drawable.Drawable

public class ShadowBorderDrawable(context: FreeTrialActivity) : Drawable() {
    /**
     * Sizes below are in dp scaled to pixels; at density 3.0 the corner radius is 135 px.
     */
    private val density: Float = context.resources.displayMetrics.density
    private val cornerRadius: Float = 45f * density
    private val shadowOffsetY: Float = 3f * density
    private val glowOffsetY: Float = 6f * density
    private val glowColor: Int = Color.argb(122, 255, 255, 255) // 白色，alpha 122/255≈48%
    /**
     * The border pass uses half of this value, 9.15 dp.
     */
    private val blurRadius: Float = 18.3f * density
    private val borderColor: Int = Color.argb(163, 255, 253, 225) // #A3FFFDE1
    private val strokePaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val bitmapPaint: Paint = Paint(Paint.FILTER_BITMAP_FLAG) // 原因：FILTER_BITMAP_FLAG 启用双线性滤波
    private val bounds: RectF = RectF()
    private var cachedBitmap: android.graphics.Bitmap? = null

    public override fun draw(canvas: Canvas) {
        val width: Int = getBounds().width()
        val height: Int = getBounds().height()
        // Empty bounds draw nothing; Bitmap.createBitmap would also throw for a zero width or
        // height.
        if (width <= 0 || height <= 0) return

        // 1. 渐变填充
        bounds.set(getBounds())
        // The gradient runs left to right along the vertical center. Its last two colors are
        // equal, so everything from 52.63% to the right edge is one flat color.
        strokePaint.setShader(
            LinearGradient(
                bounds.left,
                bounds.centerY(),
                bounds.right,
                bounds.centerY(),
                intArrayOf(-9373, -36277, -36277),
                floatArrayOf(0f, 0.5263f, 1f),
                Shader.TileMode.CLAMP,
            ),
        )
        canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, strokePaint)
        strokePaint.setShader(null)

        // 2. 阴影 Bitmap 缓存（尺寸不变时复用）
        if (cachedBitmap == null || cachedBitmap!!.getWidth() != width || cachedBitmap!!.getHeight() != height) {
            cachedBitmap?.recycle()
            val bitmap: android.graphics.Bitmap = android.graphics.Bitmap.createBitmap(width, height, android.graphics.Bitmap.Config.ARGB_8888)
            val bitmapCanvas: Canvas = Canvas(bitmap)

            val rect: RectF = RectF(0f, 0f, width.toFloat(), height.toFloat())
            val clipPath: Path = Path().apply {
                addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CW)
            }

            // Pass 1: 暖白柔和边框光泽
            bitmapCanvas.save()
            // Strokes are centered on the outline, so the clip keeps only their inner half and the
            // part of the blur inside the rounded shape.
            bitmapCanvas.clipPath(clipPath)
            val borderPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                setStyle(Paint.Style.STROKE)
                strokeWidth = 4f * density
                color = borderColor
                maskFilter = BlurMaskFilter(blurRadius * 0.5f, BlurMaskFilter.Blur.NORMAL)
            }
            bitmapCanvas.drawRoundRect(rect, cornerRadius, cornerRadius, borderPaint)

            // Pass 2: 极微弱白色描边，向下偏移 shadowOffsetY
            val glowPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                setStyle(Paint.Style.STROKE)
                strokeWidth = 1f * density
                color = glowColor
                maskFilter = BlurMaskFilter((glowOffsetY * 0.5f), BlurMaskFilter.Blur.NORMAL)
            }
            // The thin stroke moves 3 dp down, so its top edge sits inside the shape and its
            // bottom edge falls mostly outside the clip.
            val glowRect: RectF = RectF(rect).apply { offset(0f, shadowOffsetY) }
            bitmapCanvas.drawRoundRect(glowRect, cornerRadius, cornerRadius, glowPaint)

            bitmapCanvas.restore()
            cachedBitmap = bitmap
        }
        // The overlay is drawn through bitmapPaint, so alpha and any color filter apply to it.
        cachedBitmap?.let { canvas.drawBitmap(it, 0f, 0f, bitmapPaint) }
    }

    public override fun setAlpha(alpha: Int) {
        strokePaint.alpha = alpha
        bitmapPaint.alpha = alpha
        invalidateSelf()
    }

    public override fun setColorFilter(colorFilter: ColorFilter?) {
        bitmapPaint.colorFilter = colorFilter
    }

    public override fun getOpacity(): Int {
        return PixelFormat.TRANSLUCENT
    }

    public override fun onBoundsChange(bounds: Rect) {
        super.onBoundsChange(bounds)
        cachedBitmap?.recycle()
        cachedBitmap = null
    }
}
