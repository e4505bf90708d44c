/*
 * Gives a view an oval or rounded-rectangle outline, picked by a mode fixed at construction, which
 * Android requests whenever the view's outline is needed for clipping or shadows.
 */
package ui.outline

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider

class ClipOutlineProvider(@JvmField val mode: Int) : ViewOutlineProvider() {
    override fun getOutline(view: View, outline: Outline) {
        when (mode) {
            MODE_CIRCLE -> {
                // Circle centred in the view, sized to its shorter side.
                if (view.width > 0 && view.height > 0) {
                    // A 100×60 view gives a 60-pixel circle at left 20, top 0.
                    val satSize = minOf(view.width, view.height)
                    val left = (view.width - satSize) / 2
                    val top = (view.height - satSize) / 2
                    outline.setOval(left, top, left + satSize, top + satSize)
                }
            }

            MODE_ROUND_RECT -> {
                // Rounded rectangle (approx 3dp corner)
                if (view.width > 0 && view.height > 0) {
                    val density = view.context.resources.displayMetrics.density
                    // The radius is truncated to whole pixels, so density 2.625 gives 7.875, which
                    // becomes 7.
                    val radius = (3 * density).toInt() // desired corner radius
                    outline.setRoundRect(0, 0, view.width, view.height, radius.toFloat())
                }
            }

            MODE_FULL_ROUND -> {
                // Oval across the full bounds, set even before the view has a size.
                outline.setOval(0, 0, view.width, view.height)
            }


            MODE_TRANSFORM_SLOT -> {
                if (view.width > 0 && view.height > 0) {
                    outline.setOval(0, 0, view.width, view.height)
                }
            }

            else -> {
                // Any unknown mode falls back to a full-bounds oval once the view has a size, the
                // same as MODE_TRANSFORM_SLOT.
                if (view.width > 0 && view.height > 0) {
                    outline.setOval(0, 0, view.width, view.height)
                }
            }

        }
    }

    /**
     * Only these four values have named branches, and any other mode value reaches the fallback.
     */
    companion object {
        const val MODE_CIRCLE = 0
        const val MODE_FULL_ROUND = 1
        const val MODE_TRANSFORM_SLOT = 2
        const val MODE_ROUND_RECT = 3
    }
}
