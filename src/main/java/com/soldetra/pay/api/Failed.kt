/*
 * Holds a failed payment state that pairs a PaymentFailure with the FailStage where it happened,
 * and compares by value on both fields.
 */
package com.soldetra.pay.api

class Failed(
    val error: PaymentFailure,
    val stage: FailStage
) : PaymentState() {
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is Failed) {
            return false
        }
        if (this.error != other.error) {
            return false
        }
        return this.stage == other.stage
    }

    override fun hashCode(): Int {
        // The hash is the stage hash plus 31 times the error hash, so states that are equal also
        // hash alike.
        return this.stage.hashCode() + (this.error.hashCode() * 31)
    }

    override fun toString(): String {
        return "Failed(error=" + this.error + ", stage=" + this.stage + ")"
    }
}
