package com.soldetra.feature.pay.impl.ui.freetrial

/** The free-trial screen before its product and price are known: content and bottom bar hidden. */
object Loading : UiState()

/** The offer could not be shown; [error] is the reason the view model reports. The screen closes. */
data class LoadError(val error: Any) : UiState()

/** No free trial for this user (the view model's not-eligible state). The screen closes. */
object Empty : UiState()
