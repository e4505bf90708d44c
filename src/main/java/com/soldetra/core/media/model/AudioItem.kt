/*
 * Converts between an app audio record and a Media3 MediaItem in both directions. toMediaItem puts
 * title in the title field, subtitle in the artist field and coverUrl in the artwork URI. It
 * stores id and subtitles in metadata extras. fromMediaItem reads each value back from the same
 * place, using the shared extras keys. A MediaItem with no metadata extras yields null instead of
 * a partial AudioItem.
 */
package com.soldetra.core.media.model

import android.net.Uri
import android.os.Bundle
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata

data class AudioItem(
    val id: Long,
    val title: String,
    val subtitle: String = "",
    val audioUrl: String,
    val coverUrl: String = "",          // 커버 이미지 URL
    val subtitles: String = ""
) {

    companion object {
        const val EXTRA_AUDIO_ID = "audio_item_id"
        private const val EXTRA_SUBTITLES = "audio_item_subtitles"

        /** MediaItem → AudioItem 역변환 */
        fun fromMediaItem(mediaItem: MediaItem): AudioItem? {
            val metadata = mediaItem.mediaMetadata
            val extras = metadata.extras ?: return null

            // Bundle.getLong returns 0 if the key is missing, so foreign items with other extras
            // get id 0.
            val id = extras.getLong(EXTRA_AUDIO_ID)
            val title = metadata.title?.toString() ?: ""
            val subtitle = metadata.artist?.toString() ?: ""
            // Falls back to an empty string when the item carries no local configuration or URI.
            val audioUrl = mediaItem.localConfiguration?.uri?.toString() ?: ""
            val coverUrl = metadata.artworkUri?.toString() ?: ""
            val subtitles = extras.getString(EXTRA_SUBTITLES) ?: ""

            return AudioItem(
                id = id,
                title = title,
                subtitle = subtitle,
                audioUrl = audioUrl,
                coverUrl = coverUrl,
                subtitles = subtitles
            )
        }
    }

    /** AudioItem → MediaItem 변환 */
    fun toMediaItem(): MediaItem {
        val metadata = MediaMetadata.Builder()
            .setTitle(title)
            .setArtist(subtitle)
            .setArtworkUri(if (coverUrl.isNotEmpty()) Uri.parse(coverUrl) else null)
            .setExtras(
                Bundle().apply {
                    putLong(EXTRA_AUDIO_ID, id)
                    putString(EXTRA_SUBTITLES, subtitles)
                }
            )
            .build()

        return MediaItem.Builder()
            .setMediaId(id.toString())
            .setUri(audioUrl)
            .setMediaMetadata(metadata)
            .build()
    }
}
