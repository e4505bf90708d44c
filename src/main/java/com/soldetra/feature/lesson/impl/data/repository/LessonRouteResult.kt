/*
 * Bundles where a lesson routes next: its id, process type, optional jump URL, toast and purchase
 * info.
 */
package com.soldetra.feature.lesson.impl.data.repository

import com.soldetra.feature.lesson.impl.data.dto.PurchaseInfo

data class LessonRouteResult(
    val lessonId: Long,
    val processType: String,
    val jumpUrl: String?,
    val toastText: String?,
    val purchaseInfo: PurchaseInfo?,
)
