/*
 * Lets a lambda observe window insets through OnApplyWindowInsetsListener. The callback cannot
 * change what is returned, because its result is discarded.
 */
package com.soldetra.feature.lesson.impl.ui

import android.view.View
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat

/** insets 监听器 — 转发给回调，原样返回 insets */
class LessonInsetsListener(
    private val insetsCallback: (View, WindowInsetsCompat) -> Unit,
) : OnApplyWindowInsetsListener {
    override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        insetsCallback(v, insets)
        return insets
    }
}
