package com.soldetra.feature.dalvovel.impl.ui.smart

/**
 * Nothing has been loaded yet; a reload from here shows the loading state.
 */
object EmptyState : SmartPlaceholderBase() {
    override fun toString(): String = "Empty"
}
