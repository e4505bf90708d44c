/*
 * Immutable snapshot of quota and session values, published by UsageTimerManager and replaced
 * through copy on each change.
 */
package com.soldetra.core.data.usage

data class UsageTimerState(
    val bizCode: String = "",
    val memberType: String = "",
    val limitSeconds: Int? = null,
    val usedSeconds: Int = 0,
    val remainSeconds: Int? = null,
    val canContinue: Boolean = true,
    val sessionTotalSeconds: Int = 0,
    val isRunning: Boolean = false
) {
    val isFree: Boolean get() = memberType == "FREE"
}
