/*
 * Pads a view so its content clears the system bars and the display cutout, adding those insets to
 * the base padding given at construction. type picks which activity's static helper splits the
 * horizontal insets: 0 for the pay interceptor, any other value for the locked lesson preview.
 * Apart from that helper, the two branches do the same thing.
 */
package com.soldetra.feature.pay.impl.ui

import android.view.View
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import com.soldetra.core.common.ui.BaseActivity
import com.soldetra.feature.dalvovel.impl.ui.DalvoVelLockedLessonPreviewActivity

/** 按系统栏与刘海区域为视图设置内边距。 */
internal class PayInsetsPaddingListener(
    private val activity: BaseActivity,
    private val paddingLeft: Int,
    private val paddingTop: Int,
    private val paddingRight: Int,
    private val paddingBottom: Int,
    private val type: Int
) : OnApplyWindowInsetsListener {

    /**
     * type 0 expects a PayIntercepterActivity and any other value a
     * DalvoVelLockedLessonPreviewActivity. A mismatched activity makes the cast throw
     * ClassCastException.
     */
    override fun onApplyWindowInsets(view: View, windowInsets: WindowInsetsCompat): WindowInsetsCompat {
        when (type) {
            0 -> {
                // Bar and cutout insets are both read because either may be larger on an edge. The
                // top uses the greater one, e.g. a 24 px status bar and an 80 px notch give 80 px
                // plus paddingTop.
                val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
                val cutout = windowInsets.getInsets(WindowInsetsCompat.Type.displayCutout())
                val (hLeft, hRight) = PayIntercepterActivity.resolveHorizontalInsets(view, insets, cutout)
                // Bottom padding stays at its base value. The insets are returned unconsumed, so
                // child views still receive them.
                view.setPaddingRelative(
                    paddingLeft + hLeft,
                    paddingTop + maxOf(insets.top, cutout.top),
                    paddingRight + hRight,
                    paddingBottom
                )
                return windowInsets
            }
            else -> {
                val act = activity as DalvoVelLockedLessonPreviewActivity
                val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
                val cutout = windowInsets.getInsets(WindowInsetsCompat.Type.displayCutout())
                val (hLeft, hRight) = DalvoVelLockedLessonPreviewActivity.computeHorizontalInsets(view, insets, cutout)
                view.setPaddingRelative(
                    paddingLeft + hLeft,
                    paddingTop + maxOf(insets.top, cutout.top),
                    paddingRight + hRight,
                    paddingBottom
                )
                return windowInsets
            }
        }
    }
}
