/*
 * Kept data holder for a guide entry: a show flag, an optional jump link and an optional toast
 * text.
 */
package com.soldetra.feature.lesson.impl.data.dto

import androidx.annotation.Keep

@Keep
data class ExpertGuideNode(
    val isShow: Boolean = false,
    val jumpUrl: String? = null,
    val toastText: String? = null,
)
