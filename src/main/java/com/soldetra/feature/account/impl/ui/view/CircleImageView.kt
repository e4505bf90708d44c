/*
 * Image view that clips everything it draws to the outline supplied by ClipOutlineProvider(0),
 * which is set once at construction.
 */
package com.soldetra.feature.account.impl.ui.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import ui.outline.ClipOutlineProvider

class CircleImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : AppCompatImageView(context, attrs, defStyleAttr) {

    init {
        outlineProvider = ClipOutlineProvider(0)
        // Without clipToOutline the outline would shape only shadows, not the drawn image.
        clipToOutline = true
    }
}
