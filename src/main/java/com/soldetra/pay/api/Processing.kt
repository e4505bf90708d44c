/*
 * Represents a payment in progress, identified only by its order id, which alone drives equality,
 * hashing and the text form.
 */
package com.soldetra.pay.api

class Processing(
    val orderId: String
) : PaymentState() {
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is Processing) {
            return false
        }
        return this.orderId == other.orderId
    }

    override fun hashCode(): Int {
        return this.orderId.hashCode()
    }

    override fun toString(): String {
        return "Processing(orderId=" + this.orderId + ")"
    }
}
