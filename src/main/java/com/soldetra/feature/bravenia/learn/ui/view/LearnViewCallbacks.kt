/*
 * Holds four no-argument callbacks that a learn screen invokes on init, time-limit and VIP events.
 */
package com.soldetra.feature.bravenia.learn.ui.view

data class LearnViewCallbacks(
    val onInitASuccessAndCountDown: () -> Unit,
    val onInitFailure: () -> Unit,
    val onTimeLimitReached: () -> Unit,
    val onVipActivated: () -> Unit
)
