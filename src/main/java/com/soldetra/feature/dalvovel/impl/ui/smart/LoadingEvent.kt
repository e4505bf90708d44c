package com.soldetra.feature.dalvovel.impl.ui.smart

/**
 * A locked-lesson preview request started; the screen shows the loading dialog until it ends.
 */
object LoadingEvent : SmartUiBase() {
    override fun toString(): String = "Loading"
}
