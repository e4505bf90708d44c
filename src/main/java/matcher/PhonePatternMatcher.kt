package matcher

import android.view.View

/**
 * Layout-direction check for views drawn with a facing direction (the tutor avatar).
 */
object PhonePatternMatcher {
    /** True when the view is laid out right to left, so the art should be flipped. */
    @JvmStatic
    fun isMirrored(view: View): Boolean = view.layoutDirection == View.LAYOUT_DIRECTION_RTL
}
