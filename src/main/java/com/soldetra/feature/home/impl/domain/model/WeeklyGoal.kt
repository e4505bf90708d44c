/*
 * Holds weekly practice progress as plain values; nothing here derives targetReached.
 */
package com.soldetra.feature.home.impl.domain.model

data class WeeklyGoal(
    val practicedDays: Int,
    val goal: Int,
    val remainingDays: Int,
    val targetReached: Boolean
)
