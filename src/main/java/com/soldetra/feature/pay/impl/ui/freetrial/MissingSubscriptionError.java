/*
 * A UiState error with no fields. Every instance equals every other, shares one constant hash and
 * prints a fixed message.
 */
package com.soldetra.feature.pay.impl.ui.freetrial;

public final class MissingSubscriptionError extends UiState {

    @Override
    public final String toString() {
        return "Error(message=Missing subscription ID)";
    }

    @Override
    public final int hashCode() {
        // A constant hash matches equals, which treats all instances as equal.
        return 1488994340;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        return other instanceof MissingSubscriptionError;
    }
}
