/*
 * Pairs a required purchase type with an optional jump link for RespLessonRoute.
 */
package com.soldetra.feature.lesson.impl.data.dto

import androidx.annotation.Keep

@Keep
data class PurchaseInfo(
    val type: PurchaseType,
    val jumpUrl: String?,
)
