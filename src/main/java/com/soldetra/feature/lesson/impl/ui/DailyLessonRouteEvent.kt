/*
 * Bundles a lesson id and process type with an optional jump URL, toast text and purchase info.
 */
package com.soldetra.feature.lesson.impl.ui

import com.soldetra.feature.lesson.impl.data.dto.PurchaseInfo

data class DailyLessonRouteEvent(
    val lessonId: Long,
    val processType: String,
    val jumpUrl: String?,
    val toastText: String?,
    val purchaseInfo: PurchaseInfo?,
)
