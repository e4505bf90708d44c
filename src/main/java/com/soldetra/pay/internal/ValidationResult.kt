/*
 * Pairs blocking issues with non-blocking warnings, both held as mutable lists.
 */
package com.soldetra.pay.internal

internal data class ValidationResult(
    val blockingIssues: MutableList<String>,
    val warnings: MutableList<String>,
)
