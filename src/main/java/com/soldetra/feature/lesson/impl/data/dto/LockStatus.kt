/*
 * Enum of lesson lock states; a Lesson's lockStatus field may also be null.
 */
package com.soldetra.feature.lesson.impl.data.dto

import androidx.annotation.Keep

@Keep
enum class LockStatus {

    /**
     * 已锁
     */
    LOCK,

    /**
     * 已开锁
     */
    UNLOCK,
}
