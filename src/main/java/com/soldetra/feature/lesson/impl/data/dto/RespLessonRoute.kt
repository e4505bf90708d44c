/*
 * Response for one lesson's route; every field except lessonId may be null, purchaseInfo included.
 */
package com.soldetra.feature.lesson.impl.data.dto

import androidx.annotation.Keep

@Keep
data class RespLessonRoute(
    /** 课时ID  */
    val lessonId: Long,

    /** 提示文案  */
    val toastText: String?,

    /** 执行逻辑  */
    val processType: String?,

    /** 跳转链接  */
    val jumpUrl: String?,

    /** 需付费时  */
    val purchaseInfo: PurchaseInfo?,
)
