/*
 * Paints a rounded card in two layers. A blurred, downward-offset shadow and an inner white glow
 * are rendered once into a cached bitmap, while a translucent vertical gradient fill and a thin
 * inner stroke are redrawn on every call. All sizes are fixed dp values, scaled by the activity's
 * display density in the constructor. The bitmap is rebuilt when its size no longer matches the
 * bounds and is dropped in onBoundsChange. setAlpha affects all three paints, but setColorFilter
 * reaches only the shadow bitmap.
 */
package com.soldetra.feature.pay.impl.ui.freetrial

import android.graphics.Bitmap
import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.LinearGradient
import android.graphics.Outline
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.drawable.Drawable
import kotlin.math.max

/**
 * 圆角背景 Drawable：模糊阴影 + 内部白色描边 + 半透明渐变填充
 * 阴影使用 BlurMaskFilter 绘制并缓存为 Bitmap
 */
class RoundRectGlowDrawable(context: FreeTrialActivity) : Drawable() {
    private val cornerRadius: Float
    private val strokeWidth: Float
    private val glowRadius: Float
    private val shadowBlur: Float
    private val shadowOffsetY: Float
    private val insetX: Float
    private val insetTop: Float
    private val insetBottom: Float

    private val gradientPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val strokePaint: Paint
    private val bitmapPaint = Paint(Paint.FILTER_BITMAP_FLAG)
    private val rect = RectF()
    private var shadowCache: Bitmap? = null

    init {
        // At density 2: corner 60, stroke 2, glow 12, blur 8, so offsetY and insetX are 8,
        // insetTop is max(0, 0) = 0 and insetBottom is 16. insetTop is 0 at any density because
        // insetX equals shadowBlur.
        val density = context.resources.displayMetrics.density
        cornerRadius = 30f * density
        strokeWidth = 1f * density
        glowRadius = 6f * density
        shadowBlur = 4f * density
        shadowOffsetY = shadowBlur
        insetX = shadowOffsetY
        insetTop = max(insetX - shadowBlur, 0f)
        // The bottom margin is twice the side margin, beneath a shadow that is shifted down by
        // shadowOffsetY and blurred by shadowBlur.
        insetBottom = insetX + insetX

        strokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            this.strokeWidth = this@RoundRectGlowDrawable.strokeWidth
            color = Color.argb(0x40, 0xFF, 0xFF, 0xFF)
        }
    }

    override fun draw(canvas: Canvas) {
        val w = bounds.width()
        val h = bounds.height()
        // Empty bounds return early, which also avoids a zero-sized bitmap that
        // Bitmap.createBitmap would reject.
        if (w <= 0 || h <= 0) return

        // 卡片主体区域（去掉阴影留白边距）
        rect.set(
            bounds.left + insetX,
            bounds.top + insetTop,
            bounds.right - insetX,
            bounds.bottom - insetBottom
        )

        // 生成/复用阴影 Bitmap（尺寸不变时只生成一次）
        if (shadowCache == null || shadowCache!!.width != w || shadowCache!!.height != h) {
            // The old bitmap is recycled before it is replaced, and its pixels must not be used
            // afterwards.
            shadowCache?.recycle()
            // Drawing into a Bitmap-backed Canvas is done in software, where BlurMaskFilter takes
            // effect. Later frames only draw the finished bitmap.
            val bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
            val bmpCanvas = Canvas(bitmap)
            // 阴影参考的圆角矩形（留白空间）
            val shadowRect = RectF(insetX, insetTop, w - insetX, h - insetBottom)

            // 外阴影（紫色模糊弥散）
            val shadowPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                color = Color.argb(0x52, 0x7B, 0x2C, 0xC4)
                maskFilter = BlurMaskFilter(shadowBlur, BlurMaskFilter.Blur.NORMAL)
            }
            bmpCanvas.drawRoundRect(
                RectF(shadowRect).apply { offset(0f, shadowOffsetY) },
                cornerRadius, cornerRadius, shadowPaint
            )

            // 内阴影（白色发光边缘）
            val glowPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                style = Paint.Style.STROKE
                strokeWidth = this@RoundRectGlowDrawable.glowRadius
                color = Color.argb(0xB0, 0xFF, 0xFF, 0xFF)
                // The glow stroke straddles the rectangle's edge. The clip below keeps only its
                // inner half and blur, so the glow shows inside the card.
                maskFilter = BlurMaskFilter(this@RoundRectGlowDrawable.glowRadius, BlurMaskFilter.Blur.NORMAL)
            }
            // 内阴影用 clip 限制在圆角矩形内部，防止外泄
            val clipPath = Path().apply {
                addRoundRect(shadowRect, cornerRadius, cornerRadius, Path.Direction.CW)
            }
            bmpCanvas.save()
            bmpCanvas.clipPath(clipPath)
            bmpCanvas.drawRoundRect(shadowRect, cornerRadius, cornerRadius, glowPaint)
            bmpCanvas.restore()

            shadowCache = bitmap
        }

        // 绘制阴影
        shadowCache?.let { canvas.drawBitmap(it, 0f, 0f, bitmapPaint) }

        // 半透明线性渐变填充
        gradientPaint.shader = LinearGradient(
            rect.left, rect.top, rect.left, rect.bottom,
            Color.argb(0x29, 0x1F, 0x60, 0xC1),
            Color.argb(0x26, 0xFF, 0xFF, 0xFF),
            Shader.TileMode.CLAMP
        )
        // The gradient depends on rect, so a new LinearGradient is created on each draw. The
        // shader is cleared afterwards.
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, gradientPaint)
        gradientPaint.shader = null

        // 内部白色描边
        val half = strokeWidth / 2f
        // The stroke is inset by half its width so the whole line sits inside rect. The radius
        // shrinks by the same half to stay concentric; for example, 60 becomes 59 for a 2 px
        // stroke.
        canvas.drawRoundRect(
            RectF(rect.left + half, rect.top + half, rect.right - half, rect.bottom - half),
            cornerRadius - half, cornerRadius - half, strokePaint
        )
    }

    override fun setAlpha(alpha: Int) {
        bitmapPaint.alpha = alpha
        gradientPaint.alpha = alpha
        strokePaint.alpha = alpha
        invalidateSelf()
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        // Only the shadow bitmap's paint receives the filter; the fill and stroke keep their
        // colours.
        bitmapPaint.colorFilter = colorFilter
    }

    @Suppress("DEPRECATION")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT

    /**
     * The outline matches the card body without the shadow margins. The insets are truncated to
     * Int, so 8.5 becomes 8.
     */
    override fun getOutline(outline: Outline) {
        outline.setRoundRect(
            insetX.toInt(),
            insetTop.toInt(),
            bounds.right - insetX.toInt(),
            bounds.bottom - insetBottom.toInt(),
            cornerRadius
        )
    }

    override fun onBoundsChange(bounds: Rect) {
        super.onBoundsChange(bounds)
        // Clearing the cache here forces a rebuild at the next draw, even when only the position
        // changed.
        shadowCache?.recycle()
        shadowCache = null
    }
}
