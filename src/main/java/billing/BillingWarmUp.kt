package billing

/**
 * Warms up Play Billing and the price cache (at login and when the main screen is idle).
 */
interface BillingWarmUp {
    fun triggerWarmUp()
}
