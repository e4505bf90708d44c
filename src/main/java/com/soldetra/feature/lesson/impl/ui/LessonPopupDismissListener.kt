/*
 * Runs when the course type popup closes and clears the fragment's stored popup reference.
 */
package com.soldetra.feature.lesson.impl.ui

import android.widget.PopupWindow

/** 弹窗关闭监听器 — 恢复按钮旋转 */
class LessonPopupDismissListener(private val fragment: DailyLessonHomeFragment) : PopupWindow.OnDismissListener {
    override fun onDismiss() {
        // Does nothing if _binding is null.
        fragment._binding?.ivCourseTypeArrow?.rotation = 0f
        fragment.courseTypePopup = null
    }
}
