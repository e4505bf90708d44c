package com.soldetra.feature.dalvovel.impl.ui.vm

import app.dalvovel.model.DalvoVelLevelItem

/**
 * Never empty when built by DalvoVelLevelSelectViewModel.
 */
internal data class LevelsSuccessState(val levels: List<DalvoVelLevelItem>) : ContentState()
