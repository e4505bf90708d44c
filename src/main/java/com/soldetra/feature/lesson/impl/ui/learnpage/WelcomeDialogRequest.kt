/*
 * Groups a host FragmentActivity with a seconds value as one request.
 */
package com.soldetra.feature.lesson.impl.ui.learnpage

import androidx.fragment.app.FragmentActivity

data class WelcomeDialogRequest(
    val hostActivity: FragmentActivity,
    val seconds: Long,
)
