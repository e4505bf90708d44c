/*
 * Level-select ContentState for a failed load or an empty level list.
 */
package com.soldetra.feature.dalvovel.impl.ui.vm

internal data class LevelsErrorState(val error: Throwable) : ContentState()
