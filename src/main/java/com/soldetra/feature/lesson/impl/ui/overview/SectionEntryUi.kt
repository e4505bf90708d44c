/*
 * One section row: text, optional subtext and an audio flag.
 */
package com.soldetra.feature.lesson.impl.ui.overview

data class SectionEntryUi(val id: String, val content: String, val subContent: String? = null, val showAudio: Boolean)
