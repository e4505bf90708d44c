/*
 * Draws a softly blurred rounded-rectangle outline that pulses in opacity and size on a repeating
 * cycle. Two infinite linear animators, started from init, each sweep 0 to 1 over
 * animationDuration. Their listeners map that progress through piecewise curves into currentAlpha
 * and currentScale, which onDraw reads to set the paint alpha and shrink the rectangle around the
 * view centre. Dimension properties are stored in dp and turned into pixel fields by updatePaint,
 * so a setter that changes them must call it before the next draw. Detaching cancels both
 * animators, and attaching starts them again.
 */
package com.soldetra.feature.lesson.impl.ui.lessoncard.widget

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import com.soldetra.feature.lesson.impl.R

class BreathingGlowView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    /**
     * onDraw divides by this value, so the rectangle at currentScale 1 spans the inset-reduced
     * view size divided by it; larger values draw a smaller outline.
     */
    internal var maxScale = 1.15f

    fun getMaxScale(): Float = maxScale

    /**
     * Non-positive values are ignored, which also keeps onDraw from dividing by zero.
     */
    fun setMaxScale(scale: Float) {
        if (scale > 0f) {
            maxScale = scale
            invalidate()
        }
    }

    private var strokeWidth = 4f

    fun getStrokeWidth(): Float = strokeWidth

    /**
     * Takes dp; updatePaint turns it into strokeWidthPx, which also widens the inset that onDraw
     * leaves at the edges.
     */
    fun setStrokeWidth(widthDp: Float) {
        if (widthDp > 0f) {
            strokeWidth = widthDp
            updatePaint()
            invalidate()
        }
    }

    private var cornerRadius = 20f

    fun getCornerRadius(): Float = cornerRadius

    /**
     * Zero is accepted and gives square corners; the radius is multiplied by currentScale when
     * drawn.
     */
    fun setCornerRadius(radiusDp: Float) {
        if (radiusDp >= 0f) {
            cornerRadius = radiusDp
            updatePaint()
            invalidate()
        }
    }

    private var blurRadius = 1f

    fun getBlurRadius(): Float = blurRadius

    /**
     * Zero is accepted; the value is also added to the inset in onDraw, so a larger blur draws a
     * smaller rectangle.
     */
    fun setBlurRadius(radiusDp: Float) {
        if (radiusDp >= 0f) {
            blurRadius = radiusDp
            updatePaint()
            invalidate()
        }
    }

    private var borderColor = Color.parseColor("#FFEA93")

    fun getBorderColor(): Int = borderColor

    /**
     * Sets paint.color directly instead of calling updatePaint; onDraw overwrites the colour's
     * alpha channel from currentAlpha on every frame.
     */
    fun setBorderColor(color: Int) {
        borderColor = color
        paint.color = color
        invalidate()
    }

    private var animationDuration = 1800L

    fun getAnimationDuration(): Long = animationDuration

    /**
     * A running cycle is cancelled and rebuilt so the new duration takes effect at once; both
     * animators restart from progress 0, keeping fade and scale in phase.
     */
    fun setAnimationDuration(durationMs: Long) {
        if (durationMs > 0) {
            animationDuration = durationMs
            if (fadeAnimator?.isRunning == true || scaleAnimator?.isRunning == true) {
                fadeAnimator?.cancel()
                scaleAnimator?.cancel()
                startAnimators()
            }
        }
    }

    internal var maxOpacity = 0.7f

    fun setMaxOpacity(opacity: Float) {
        // Caps the alpha reached in the hold phase; 0.7 gives paint alpha 178 after the Int
        // conversion in onDraw.
        if (opacity in 0f..1f) {
            maxOpacity = opacity
            invalidate()
        }
    }

    internal var fadeInEndPercent = 0.15f

    /**
     * End of the fade-in segment as a fraction of one cycle; only a running fade animator triggers
     * the restart of both.
     */
    fun setFadeInEndPercent(percent: Float) {
        if (percent in 0f..1f) {
            fadeInEndPercent = percent
            if (fadeAnimator?.isRunning == true) {
                fadeAnimator?.cancel()
                scaleAnimator?.cancel()
                startAnimators()
            }
        }
    }

    internal var fadeOutEndPercent = 0.65f

    fun setFadeOutEndPercent(percent: Float) {
        if (percent in 0f..1f) {
            fadeOutEndPercent = percent
            if (fadeAnimator?.isRunning == true) {
                fadeAnimator?.cancel()
                scaleAnimator?.cancel()
                startAnimators()
            }
        }
    }

    internal var scaleStartPercent = 0.10f

    /**
     * When the scale animator is running, both animators restart so the two cycles stay aligned.
     */
    fun setScaleStartPercent(percent: Float) {
        if (percent in 0f..1f) {
            scaleStartPercent = percent
            if (scaleAnimator?.isRunning == true) {
                fadeAnimator?.cancel()
                scaleAnimator?.cancel()
                startAnimators()
            }
        }
    }

    internal var scaleEndPercent = 0.65f

    fun setScaleEndPercent(percent: Float) {
        if (percent in 0f..1f) {
            scaleEndPercent = percent
            if (scaleAnimator?.isRunning == true) {
                fadeAnimator?.cancel()
                scaleAnimator?.cancel()
                startAnimators()
            }
        }
    }

    /**
     * Pixel values that updatePaint derives from the dp properties and the display density; onDraw
     * reads only these.
     */
    private var strokeWidthPx = 0f
    private var cornerRadiusPx = 0f
    private var blurRadiusPx = 0f
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var blurFilter: BlurMaskFilter? = null
    /**
     * Written by the animator listeners and read in onDraw; both stay at 1 until the first
     * animation frame.
     */
    internal var currentAlpha = 1f
    internal var currentScale = 1f
    private var fadeAnimator: ValueAnimator? = null
    private var scaleAnimator: ValueAnimator? = null

    /**
     * Runs after every field above has been initialised, so paint exists when updatePaint is
     * called at the end.
     */
    init {
        // XML attributes are assigned as given, without the setters' range checks
        context.theme.obtainStyledAttributes(attrs, R.styleable.BreathingGlowView, defStyleAttr, 0)
            .apply {
                try {
                    maxScale = getFloat(R.styleable.BreathingGlowView_maxScale, maxScale)
                    strokeWidth = getFloat(R.styleable.BreathingGlowView_strokeWidth, strokeWidth)
                    cornerRadius = getFloat(R.styleable.BreathingGlowView_cornerRadius, cornerRadius)
                    blurRadius = getFloat(R.styleable.BreathingGlowView_blurRadius, blurRadius)
                    borderColor = getColor(R.styleable.BreathingGlowView_borderColor, borderColor)
                    animationDuration = getInt(R.styleable.BreathingGlowView_animationDuration, animationDuration.toInt()).toLong()
                    maxOpacity = getFloat(R.styleable.BreathingGlowView_maxOpacity, maxOpacity)
                    fadeInEndPercent = getFloat(R.styleable.BreathingGlowView_fadeInEndPercent, fadeInEndPercent)
                    fadeOutEndPercent = getFloat(R.styleable.BreathingGlowView_fadeOutEndPercent, fadeOutEndPercent)
                    scaleStartPercent = getFloat(R.styleable.BreathingGlowView_scaleStartPercent, scaleStartPercent)
                    scaleEndPercent = getFloat(R.styleable.BreathingGlowView_scaleEndPercent, scaleEndPercent)
                } finally {
                    // Recycled in finally so the TypedArray is returned even if a read throws.
                    recycle()
                }
            }

        // BlurMaskFilter is not applied under hardware acceleration, so the view renders in
        // software.
        setLayerType(LAYER_TYPE_SOFTWARE, null)
        updatePaint()
        // Animation begins at construction, before attachment; onAttachedToWindow then skips its
        // start because these are already running.
        startAnimators()
    }

    /**
     * Accepts any string Color.parseColor understands; an unparseable string leaves the current
     * colour unchanged.
     */
    fun setBorderColor(colorString: String) {
        try {
            setBorderColor(Color.parseColor(colorString))
        } catch (e: IllegalArgumentException) {
            // Unsupported format
        }
    }

    private fun updatePaint() {
        val density = resources.displayMetrics.density
        strokeWidthPx = strokeWidth * density
        cornerRadiusPx = cornerRadius * density
        blurRadiusPx = blurRadius * density
        // A new filter is built on each call because a BlurMaskFilter's radius is fixed when it is
        // created.
        blurFilter = BlurMaskFilter(blurRadiusPx, BlurMaskFilter.Blur.NORMAL)

        paint.color = borderColor
        // Stroke style paints only the outline, not the interior.
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = strokeWidthPx
        paint.maskFilter = blurFilter
    }

    private fun startAnimators() {
        fadeAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = animationDuration
            repeatCount = ValueAnimator.INFINITE
            interpolator = LinearInterpolator()
            addUpdateListener { animator ->
                val fadeProgress = animator.animatedValue as Float
                // With the defaults 0.15, 0.65 and 0.7: progress 0.075 gives local 0.5 and alpha
                // 0.175; progress 0.4 holds at 0.7; progress 0.825 gives local 0.5 and alpha 0.35.
                currentAlpha = when {
                    // Fade in
                    fadeProgress <= fadeInEndPercent -> {
                        val localProgress = fadeProgress / fadeInEndPercent
                        maxOpacity * localProgress * localProgress // Quadratic fade in
                    }
                    // Hold at maximum
                    fadeProgress <= fadeOutEndPercent -> maxOpacity
                    // Fade out
                    else -> {
                        val localProgress = (fadeProgress - fadeOutEndPercent) / (1f - fadeOutEndPercent)
                        maxOpacity * (1f - localProgress)
                    }
                }
                // Only this listener invalidates, so the scale value computed below reaches the
                // screen on the redraws requested here.
                invalidate()
            }
            start()
        }

        scaleAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = animationDuration
            repeatCount = ValueAnimator.INFINITE
            interpolator = LinearInterpolator()
            addUpdateListener { animator ->
                val scaleProgress = animator.animatedValue as Float
                // With the defaults 0.10 and 0.65, progress 0.375 gives local 0.5 and scale 0.925;
                // the scale holds at 0.85 before 0.10 and at 1 after 0.65.
                currentScale = when {
                    // Initial scale with delay
                    scaleProgress <= scaleStartPercent -> 0.85f
                    // Scale up animation
                    scaleProgress <= scaleEndPercent -> {
                        val scaleLocalProgress = (scaleProgress - scaleStartPercent) / (scaleEndPercent - scaleStartPercent)
                        0.85f + (0.15f * scaleLocalProgress) // Scale from 0.85 to 1.0
                    }
                    // Hold at full scale
                    else -> 1f
                }
            }
            start()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Starts only when both are stopped, so the animators begun in init are not restarted on
        // first attach; start() reuses the existing animators with their stored duration.
        if (fadeAnimator?.isRunning != true && scaleAnimator?.isRunning != true) {
            fadeAnimator?.start()
            scaleAnimator?.start()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Cancelling stops listener callbacks and invalidate requests while the view is off
        // screen.
        fadeAnimator?.cancel()
        scaleAnimator?.cancel()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Scales to 0–255 and clamps, replacing whatever alpha borderColor carried.
        paint.alpha = (currentAlpha * 255).toInt().coerceIn(0, 255)

        // Coordinates are centred, so scaling shrinks the rectangle evenly toward the middle.
        val centerX = width / 2f
        val centerY = height / 2f

        // Half the stroke plus the blur radius is kept clear on each side; with density 1 and the
        // defaults that is 2 + 1 = 3 px.
        val inset = strokeWidthPx / 2f + blurRadiusPx
        val doubleInset = inset * 2f

        // The rectangle at full scale (maxScale) fills the view minus the inset
        val scaledWidth = (width - doubleInset) / maxScale * currentScale / 2f
        val scaledHeight = (height - doubleInset) / maxScale * currentScale / 2f
        val scaledRadius = cornerRadiusPx * currentScale

        // A 236 px wide view at density 1 gives (236 - 6) / 1.15 = 200, so the rectangle's
        // half-width is 100 at scale 1 and 85 at scale 0.85.
        canvas.drawRoundRect(
            centerX - scaledWidth,
            centerY - scaledHeight,
            centerX + scaledWidth,
            centerY + scaledHeight,
            scaledRadius,
            scaledRadius,
            paint
        )
    }
}
