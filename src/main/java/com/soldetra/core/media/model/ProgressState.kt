/*
 * Holds playback position, duration and buffered amount in milliseconds, and derives the played
 * fraction.
 */
package com.soldetra.core.media.model

data class ProgressState(
    val positionMs: Long = 0L,
    val durationMs: Long = 0L,
    val bufferedMs: Long = 0L
) {
    /** 재생 진행률 (0.0 ~ 1.0) */
    val progressFraction: Float
        get() = if (durationMs > 0) positionMs.toFloat() / durationMs else 0f
}
