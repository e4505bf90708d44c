package app.density

import android.content.Context

/**
 * Converts density-independent pixels to pixels with the given context's display density.
 */
object DensityHelper {
    /** Rounded to the nearest pixel: 10dp at density 2.75 gives 28. */
    @JvmStatic
    fun dpToPx(context: Context, dp: Float): Int =
        (dp * context.resources.displayMetrics.density + 0.5f).toInt()
}
