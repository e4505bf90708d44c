/*
 * Paints a panel whose top corners are rounded and bottom corners square, filled with a vertical
 * pink-to-cream gradient and overlaid with a soft white glow along the top edge. The gradient is
 * rebuilt on every draw, while the glow is rendered once into an offscreen bitmap the size of the
 * bounds and reused. The bitmap is thrown away when the bounds change or when its size no longer
 * matches, so the next draw rebuilds it. Alpha reaches both layers, but the color filter reaches
 * only the glow layer.
 */
package com.soldetra.feature.pay.impl.ui.retention

import android.content.Context
import android.content.res.Resources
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

class GradientGlowDrawable(context: Context) : Drawable() {

    /**
     * Radius is 31dp converted with the system density, so at density 2 it is 62px.
     */
    private val cornerRadius = 31f * Resources.getSystem().displayMetrics.density
    /**
     * Path.addRoundRect reads these as x/y pairs for top-left, top-right, bottom-right and
     * bottom-left, so only the two top corners are rounded.
     */
    private val cornerRadii = floatArrayOf(
        cornerRadius, cornerRadius,
        cornerRadius, cornerRadius,
        0f, 0f,
        0f, 0f
    )

    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val bitmapPaint = Paint(Paint.FILTER_BITMAP_FLAG)

    private var cachedBitmap: Bitmap? = null
    /**
     * At density 2 the glow path is shifted 8px down, and the blur and stroke width below are
     * 12px.
     */
    private val shadowOffset = 4f * Resources.getSystem().displayMetrics.density
    private val blurRadius = 6f * Resources.getSystem().displayMetrics.density

    override fun draw(canvas: Canvas) {
        val width = bounds.width()
        val height = bounds.height()

        // Bitmap.createBitmap throws for a zero width or height, so an empty bounds must stop
        // here.
        if (width <= 0 || height <= 0) return

        // This local RectF shadows the Drawable's bounds so the path gets float coordinates.
        val bounds = RectF(bounds)
        val path = Path()
        path.addRoundRect(bounds, cornerRadii, Path.Direction.CW)

        // 1. 绘制渐变背景
        fillPaint.shader = LinearGradient(
            bounds.left,
            bounds.top,
            bounds.left,
            bounds.bottom,
            Color.parseColor("#FBE0FF"),
            Color.parseColor("#FFF9EF"),
            Shader.TileMode.CLAMP
        )
        canvas.drawPath(path, fillPaint)
        // The shader is cleared after use because the gradient depends on the current bounds and
        // is recreated on the next draw.
        fillPaint.shader = null

        // 2. 绘制/获取顶部白色高亮 Bitmap
        if (cachedBitmap == null || cachedBitmap!!.width != width || cachedBitmap!!.height != height) {
            // Recycling frees the old bitmap's pixels before a bitmap of the new size replaces it.
            cachedBitmap?.recycle()

            cachedBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            val bitmapCanvas = Canvas(cachedBitmap!!)

            val hlRect = RectF(0f, 0f, width.toFloat(), height.toFloat())
            val hlPath = Path()
            hlPath.addRoundRect(hlRect, cornerRadii, Path.Direction.CW)
            bitmapCanvas.save()
            // The clip trims the blurred stroke to the panel outline, so no glow leaks past the
            // rounded edges.
            bitmapCanvas.clipPath(hlPath)

            val p = Paint(Paint.ANTI_ALIAS_FLAG)
            p.style = Paint.Style.STROKE
            p.strokeWidth = blurRadius
            p.color = Color.WHITE
            // The stroke is as wide as the blur radius, and the blur spreads it into a soft band
            // rather than a hard line.
            p.maskFilter = BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.NORMAL)

            val shadowRect = RectF(hlRect)
            // After the shift, the lower part of the outline falls below the bitmap and is cut
            // off, so mainly the top edge and the upper sides stay visible as a highlight.
            shadowRect.offset(0f, shadowOffset)

            val shadowPath = Path()
            shadowPath.addRoundRect(shadowRect, cornerRadii, Path.Direction.CW)
            bitmapCanvas.drawPath(shadowPath, p)

            bitmapCanvas.restore()
        }

        // 3. 将高亮层贴到背景之上
        cachedBitmap?.let {
            // The glow layer is drawn at the canvas origin over the gradient that was just
            // painted.
            canvas.drawBitmap(it, 0f, 0f, bitmapPaint)
        }
    }

    /**
     * Both paints take the alpha, so the gradient and the glow fade together.
     */
    override fun setAlpha(alpha: Int) {
        fillPaint.alpha = alpha
        bitmapPaint.alpha = alpha
        invalidateSelf()
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        bitmapPaint.colorFilter = colorFilter
    }

    @Suppress("DEPRECATION")
    override fun getOpacity(): Int {
        // Translucent because the rounded corners and the blurred glow leave pixels partly or
        // fully transparent.
        return PixelFormat.TRANSLUCENT
    }

    override fun onBoundsChange(bounds: Rect) {
        super.onBoundsChange(bounds)
        // Clearing the cache forces the glow bitmap to be rebuilt at the new size on the next
        // draw.
        cachedBitmap?.recycle()
        cachedBitmap = null
    }

}
