/*
 * Maps the two repeat choices to Media3 player repeat constants, toggles between them, and
 * converts a player constant back to a choice.
 */
package com.soldetra.core.media.model

import androidx.media3.common.Player

enum class RepeatMode(val playerMode: Int) {
    ALL(Player.REPEAT_MODE_ALL),     // 리스트 전체 반복
    ONE(Player.REPEAT_MODE_ONE);     // 한 곡 반복

    fun next(): RepeatMode = when (this) {
        ALL -> ONE
        ONE -> ALL
    }

    companion object {
        /**
         * Any unmatched player mode, such as repeat off, falls back to ALL.
         */
        fun fromPlayerMode(mode: Int): RepeatMode =
            entries.firstOrNull { it.playerMode == mode } ?: ALL
    }
}
