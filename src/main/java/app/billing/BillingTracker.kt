package app.billing

/**
 * Whether the billing library's proxy activity is in use, so purchases may need logging when it
 * closes; null until known.
 */
object BillingTracker {
    @JvmField
    var isEnabled: Boolean? = null
}
