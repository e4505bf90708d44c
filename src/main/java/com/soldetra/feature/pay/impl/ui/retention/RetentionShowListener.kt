/*
 * When the retention bottom-sheet dialog appears, stretches its sheet container to full height. It
 * opens the sheet fully expanded with collapsing and dragging disabled, and clears the container's
 * background.
 */
package com.soldetra.feature.pay.impl.ui.retention

import android.content.DialogInterface
import android.view.ViewGroup
import android.widget.FrameLayout
import com.google.android.material.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

/**
 * 弹窗显示时的监听器
 */
class RetentionShowListener(private val dialog: PayRetentionDialog) :
    DialogInterface.OnShowListener {
    override fun onShow(dialogInterface: DialogInterface) {
        // The cast throws ClassCastException if the dialog is not a BottomSheetDialog.
        val bottomSheetDialog = dialogInterface as BottomSheetDialog
        val bottomSheet =
            bottomSheetDialog.findViewById<FrameLayout>(R.id.design_bottom_sheet)
                ?: return

        // 设置高度为全屏
        bottomSheet.layoutParams =
            bottomSheet.layoutParams.apply { height = ViewGroup.LayoutParams.MATCH_PARENT }

        // 获取 BottomSheetBehavior，设置为全展开，禁止拖拽
        val behavior = BottomSheetBehavior.from(bottomSheet)
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
        behavior.skipCollapsed = true
        behavior.isDraggable = false
        // Peek height is set to the full display height, matching the expanded sheet.
        behavior.peekHeight = dialog.resources.displayMetrics.heightPixels
        // The transparent container lets the dialog layout's own background show through.
        bottomSheet.setBackgroundResource(android.R.color.transparent)
    }
}
