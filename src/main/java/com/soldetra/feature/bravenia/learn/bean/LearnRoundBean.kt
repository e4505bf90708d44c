/*
 * Carries one nullable success flag, which Gson fills from the JSON key "success".
 */
package com.soldetra.feature.bravenia.learn.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class LearnRoundBean(
    @SerializedName("success")
    var success: Boolean? = null
)
