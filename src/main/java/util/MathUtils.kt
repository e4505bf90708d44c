package util

object MathUtils {
    /** value limited to min..max. */
    @JvmStatic
    fun clamp(value: Int, min: Int, max: Int): Int = if (value < min) min else if (value > max) max else value

    /** value limited to at most max. */
    @JvmStatic
    fun clampMax(value: Float, max: Float): Float = if (value > max) max else value
}
