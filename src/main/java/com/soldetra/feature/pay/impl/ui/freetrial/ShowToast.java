/*
 * A UiEvent that carries a string resource id for a toast. Equality and hash depend only on that
 * id.
 */
package com.soldetra.feature.pay.impl.ui.freetrial;

public final class ShowToast extends UiEvent {
    public final int resId;

    public ShowToast(int resId2) {
        this.resId = resId2;
    }

    @Override
    public final String toString() {
        // The printed label is ShowToastRes; for example, resId 5 prints ShowToastRes(resId=5).
        return "ShowToastRes(resId=" + this.resId + ")";
    }

    @Override
    public final int hashCode() {
        return Integer.hashCode(this.resId);
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // Two separate events holding the same id, for example 42, compare equal.
        if (!(other instanceof ShowToast) || this.resId != ((ShowToast) other).resId) {
            return false;
        }
        return true;
    }
}
