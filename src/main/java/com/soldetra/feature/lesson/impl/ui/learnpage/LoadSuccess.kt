/*
 * Success state holding DalvoVelLockedPreviewArgs, printed by toString as Success(args=...).
 */
package com.soldetra.feature.lesson.impl.ui.learnpage

import com.soldetra.feature.dalvovel.api.DalvoVelLockedPreviewArgs

data class LoadSuccess(
    val args: DalvoVelLockedPreviewArgs,
) : LearnPageStateBase() {
    override fun toString(): String = "Success(args=$args)"
}
