/*
 * One entry of SentenceBean.lessonRoundList; its four strings may be null, and select starts false
 * unless the caller sets it.
 */
package com.soldetra.feature.bravenia.learn.bean

import androidx.annotation.Keep

@Keep
data class LessonRound(
    var roundIcon: String?,
    var roundType: String?,
    var learnStatus: String?,
    var jumpUrl: String?,
    var select: Boolean = false
)
