/*
 * A PurchaseState that carries a string resource id. PayResultCollector shows it as a short toast
 * while the dialog has a context, and does nothing else with it.
 */
package com.soldetra.feature.pay.impl.ui.retention;

public final class ShowToastRes extends PurchaseState {
    public final int resId;

    public ShowToastRes(int resId2) {
        this.resId = resId2;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // Equality compares only resId, so two instances holding the same id, for example 7, are
        // equal and hash alike.
        if (!(other instanceof ShowToastRes) || this.resId != ((ShowToastRes) other).resId) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return Integer.hashCode(this.resId);
    }

    @Override
    public final String toString() {
        return "ShowToastRes(resId=" + this.resId + ")";
    }
}
