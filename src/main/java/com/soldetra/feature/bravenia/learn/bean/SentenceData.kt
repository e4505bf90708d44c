/*
 * Element of RoundData.sentenceDataList; it keeps a plain string list and a WordData list side by
 * side, and every field may be null.
 */
package com.soldetra.feature.bravenia.learn.bean

import androidx.annotation.Keep

@Keep
data class SentenceData(
    var id: Int?,
    var sentenceArray: List<String>?,
    var sentenceList: List<WordData>?,
    var sentencePattern: String?,
    var sentenceType: String?,
    var translation: String?
)
