/*
 * Carries what an upgrade needs, namely the purchase token of the subscription being replaced and
 * the ReplacementMode to apply, and compares by value on both fields.
 */
package com.soldetra.pay.api

class SubscriptionUpgradeParams(
    val oldPurchaseToken: String,
    val replacementMode: ReplacementMode
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is SubscriptionUpgradeParams) {
            return false
        }
        if (this.oldPurchaseToken != other.oldPurchaseToken) {
            return false
        }
        return this.replacementMode == other.replacementMode
    }

    override fun hashCode(): Int {
        // The hash is the mode hash plus 31 times the token hash, matching the two fields that
        // equals checks.
        return this.replacementMode.hashCode() + (this.oldPurchaseToken.hashCode() * 31)
    }

    override fun toString(): String {
        return "SubscriptionUpgradeParams(oldPurchaseToken=" + this.oldPurchaseToken + ", replacementMode=" + this.replacementMode + ")"
    }
}
