package display

import android.content.Context

/**
 * Density conversions for sizes the code gives in dp.
 */
object DensityHelper {
    @JvmStatic
    fun dpToPx(context: Context, dp: Float): Int =
        (dp * context.resources.displayMetrics.density + 0.5f).toInt()
}
