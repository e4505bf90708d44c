/*
 * A RetentionUiState error with no fields. Every instance equals every other, shares one constant
 * hash and prints a fixed message.
 */
package com.soldetra.feature.pay.impl.ui.retention;

public final class NoCachedDataError extends RetentionUiState {

    @Override
    public final String toString() {
        return "Error(message=No cached data)";
    }

    @Override
    public final int hashCode() {
        return 1815736361;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        return other instanceof NoCachedDataError;
    }
}
