/*
 * Draws one filled circle centred in the view. Its colour comes from the badgeColor XML attribute,
 * with red as the fallback, and is read once during construction into the single paint used for
 * drawing.
 */
package com.soldetra.feature.dalvovel.impl.ui.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.soldetra.feature.dalvovel.impl.R

class DalvoVelSampleBadgeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : View(context, attrs, defStyleAttr) {
    private val badgePaint = Paint(Paint.ANTI_ALIAS_FLAG)

    init {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.DalvoVelSampleBadgeView)
        val badgeColor = typedArray.getColor(R.styleable.DalvoVelSampleBadgeView_badgeColor, Color.RED)
        typedArray.recycle()
        badgePaint.color = badgeColor
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The radius is 80% of half the shorter side, so a 100x60 px view gives 30 × 0.8 = 24 px.
        val radius = (width.coerceAtMost(height) / 2f) * 0.8f
        canvas.drawCircle(width / 2f, height / 2f, radius, badgePaint)
    }
}
