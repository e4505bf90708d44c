/*
 * Holds a nullable scopeKey and subId alongside lists of planIds and inappIds.
 */
package com.soldetra.pay.internal

internal data class RefreshTarget(
    val scopeKey: String?,
    val subId: String?,
    val planIds: List<String>,
    val inappIds: List<String>
)
