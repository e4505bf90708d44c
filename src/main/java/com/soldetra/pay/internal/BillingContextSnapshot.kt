/*
 * Immutable value of account id, locale and country, compared by value.
 */
package com.soldetra.pay.internal

data class BillingContextSnapshot(
    val accountId: String,
    val locale: String,
    val country: String,
)
