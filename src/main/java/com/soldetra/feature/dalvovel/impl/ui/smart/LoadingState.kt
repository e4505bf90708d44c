package com.soldetra.feature.dalvovel.impl.ui.smart

/**
 * The course list is being fetched with the loading dialog shown.
 */
object LoadingState : SmartPlaceholderBase() {
    override fun toString(): String = "Loading"
}
