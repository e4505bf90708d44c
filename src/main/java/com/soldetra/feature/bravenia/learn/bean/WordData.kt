/*
 * Gson-mapped word entry whose nullable raw fields back getters that return an empty string
 * instead of null.
 */
package com.soldetra.feature.bravenia.learn.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class WordData(
var imageUrl: String?,
var wordId: Int,
var id:Int,
@SerializedName(value = "posType") var rawPosType: String?,
@SerializedName(value = "translation") var rawTranslation: String?,
@SerializedName(value = "word") var rawWord: String?,
@SerializedName(value = "sentence") val rawSentence: String?) {
    /**
     * Reads rawWord on every access, so a later assignment to it shows through, and null yields an
     * empty string.
     */
    val word: String
        get() = rawWord ?: ""

    val posType: String
        get() = rawPosType ?: ""

    val translation: String
        get() = rawTranslation ?: ""

    val sentence: String
        get() = rawSentence ?: ""
}
