/*
 * Enum of the two purchase kinds that PurchaseInfo.type can hold.
 */
package com.soldetra.feature.lesson.impl.data.dto

import androidx.annotation.Keep

@Keep
enum class PurchaseType {

    /**
     * 后台配置
     */
    CMS,

    /**
     * 专家指导
     */
    EXPERT,
}
