package com.soldetra.feature.home.impl.ui

/**
 * The home screen's states besides [SuccessState] and [ErrorState]: nothing loaded yet (the loading
 * placeholder shows) and a load in flight.
 */
object HomeUiIdle : HomeUiBase() {
    override fun toString(): String = "Idle"
}

object HomeUiLoading : HomeUiBase() {
    override fun toString(): String = "Loading"
}
