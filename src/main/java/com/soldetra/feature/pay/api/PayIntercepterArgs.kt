/*
 * Parcelable arguments holding an optional lesson, which carries a required id plus optional
 * display text, image URL and word and sentence lists.
 */
package com.soldetra.feature.pay.api

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class PayIntercepterArgs(
    val lesson: Lesson? = null,
) : Parcelable {

    /**
     * Only lessonId is required; words and sentences default to empty lists rather than null, so
     * readers need no null check on them.
     */
    @Parcelize
    data class Lesson(
        val lessonId: String,
        val title: String? = null,
        val subTitle: String? = null,
        val imageUrl: String? = null,
        val words: List<String> = emptyList(),
        val sentences: List<String> = emptyList(),
        val guideText: String? = null,
    ) : Parcelable
}
