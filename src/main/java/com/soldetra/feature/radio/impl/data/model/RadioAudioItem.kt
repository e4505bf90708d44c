/*
 * Keep-annotated radio episode model whose fields all have defaults, convertible to the shared
 * media AudioItem.
 */
package com.soldetra.feature.radio.impl.data.model

import androidx.annotation.Keep
import com.soldetra.core.media.model.AudioItem

@Keep
data class RadioAudioItem(
    val id: Long = 0,
    val cname: String = "",
    val ename: String = "",
    val listenCount: Long = 0,
    val showTime: Long = 0L,
    val updateTime: String = "",
    val audio: String = "",
    val cover: String = "",
    val thumbnails: String = "",
    val subtitles: String = "",
    val levelName: String = "",
    val ageName: String = "",
    val riato: Float = 0F
){
    /**
     * Passes id, ename, the given subtitle, audio, cover and subtitles positionally; other fields
     * are not carried over.
     */
    fun toAudioItem(subtitle:String = "") = AudioItem(
        id, ename, subtitle, audio, cover, subtitles
    )
}
