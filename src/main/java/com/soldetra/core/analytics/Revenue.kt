/*
 * Pairs a revenue amount with its currency for AppEvent.adjustRevenue.
 */
package com.soldetra.core.analytics

data class Revenue(
    val amount: Double,
    val currency: String
)
