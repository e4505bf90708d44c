/*
 * Inflates a combo flower layout into itself and holds only that binding and a mutable image
 * resource field, which starts at -1; callers work through the exposed binding.
 */
package com.soldetra.feature.bravenia.learn.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

import com.cyvonex.aistudy.learn.databinding.ExComboFlowerViewBinding

/**
 * 连击花朵 View
 *
 * @see ExComboFlowerViewBinding
 */
class ComboFlowerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Public so callers can reach the inflated child views directly.
     */
    val binding: ExComboFlowerViewBinding =
        ExComboFlowerViewBinding.inflate(LayoutInflater.from(context), this, true)
    var imageRes = -1
}
