/*
 * Groups nullable text, image and avatar strings with the SentenceData and WordData lists that
 * SentenceBean nests under roundData; either list may be null, so callers must check before
 * iterating.
 */
package com.soldetra.feature.bravenia.learn.bean

import androidx.annotation.Keep

@Keep
data class RoundData(
    var cohesiveSentence: String?,
    var imageUrl: String?,
    var dinoText: String?,
    var endCohesiveSentence: String?,
    var avatar: String?,
    var sentenceDataList: List<SentenceData>?,
    var wordDataList: List<WordData>?,
)
