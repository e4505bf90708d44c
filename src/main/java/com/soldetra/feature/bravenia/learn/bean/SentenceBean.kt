/*
 * Ties a nullable lesson id and round type to one RoundData and a list of LessonRound entries.
 */
package com.soldetra.feature.bravenia.learn.bean

import androidx.annotation.Keep

@Keep
data class SentenceBean(
    var lessonId: Int?,
    var roundData: RoundData?,
    var roundType: String?,
    var lessonRoundList: List<LessonRound>?,
    var storeJumpUrl: String?
)
