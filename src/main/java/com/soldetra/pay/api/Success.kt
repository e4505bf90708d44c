/*
 * Describes a completed payment with its order id, purchase token, transaction id, server data map
 * and restored flag, and uses value equality across all five fields.
 */
package com.soldetra.pay.api

class Success(
    val orderId: String,
    val purchaseToken: String,
    val transactionId: String,
    val serverData: Map<*, *>,
    val isRestored: Boolean
) : PaymentState() {
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is Success) {
            return false
        }
        // serverData is compared with map equality, so two maps with the same entries match.
        if (this.orderId != other.orderId || this.purchaseToken != other.purchaseToken || this.transactionId != other.transactionId || this.serverData != other.serverData) {
            return false
        }
        return this.isRestored == other.isRestored
    }

    override fun hashCode(): Int {
        // r folds the three id hashes in times-31 steps, and then serverData and isRestored are
        // added.
        val r = ((this.orderId.hashCode() * 31 + this.purchaseToken.hashCode()) * 31 + this.transactionId.hashCode()) * 31
        return this.isRestored.hashCode() + ((this.serverData.hashCode() + r) * 31)
    }

    override fun toString(): String {
        return "Success(orderId=" + this.orderId + ", purchaseToken=" + this.purchaseToken + ", transactionId=" + this.transactionId + ", serverData=" + this.serverData + ", isRestored=" + this.isRestored + ")"
    }
}
