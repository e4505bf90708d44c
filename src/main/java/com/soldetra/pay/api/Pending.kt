/*
 * Represents a pending payment state identified by order id and purchase token, and two instances
 * are equal only when both strings match.
 */
package com.soldetra.pay.api

class Pending(
    val orderId: String,
    val purchaseToken: String
) : PaymentState() {
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is Pending) {
            return false
        }
        if (this.orderId != other.orderId) {
            return false
        }
        return this.purchaseToken == other.purchaseToken
    }

    override fun hashCode(): Int {
        // The hash is the token hash plus 31 times the order-id hash, which keeps it consistent
        // with equals.
        return this.purchaseToken.hashCode() + (this.orderId.hashCode() * 31)
    }

    override fun toString(): String {
        return "Pending(orderId=" + this.orderId + ", purchaseToken=" + this.purchaseToken + ")"
    }
}
