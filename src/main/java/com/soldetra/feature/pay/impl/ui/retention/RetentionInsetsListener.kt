/*
 * Pads the dialog view's bottom by the navigation-bar inset plus a dimension resource, keeping the
 * other padding, and passes the insets on unchanged.
 */
package com.soldetra.feature.pay.impl.ui.retention

import android.view.View
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat

/**
 * 弹窗窗口边界监听器，适配底部导航栏高度
 * 避免弹框布局被导航栏遮挡
 */
class RetentionInsetsListener(private val dialog: PayRetentionDialog) :
    androidx.core.view.OnApplyWindowInsetsListener {
    override fun onApplyWindowInsets(
        v: View,
        insets: WindowInsetsCompat,
    ): WindowInsetsCompat {
        val bottom = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
        val padding = dialog.resources.getDimensionPixelSize(2131165984)
        // Padding is set, not added to, so repeated inset passes never stack up.
        v.setPadding(v.paddingLeft, v.paddingTop, v.paddingRight, bottom + padding)
        return insets
    }
}
