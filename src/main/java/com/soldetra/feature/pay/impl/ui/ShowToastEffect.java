/*
 * Effect carrying a single resource id for a toast. equals and hashCode depend only on resId, so
 * two effects with the same id compare equal and hash alike.
 */
package com.soldetra.feature.pay.impl.ui;

/**
 * Toast 事件
 */
public final class ShowToastEffect implements PayHomeEffect {
    public final int resId;

    public ShowToastEffect(int resId) {
        this.resId = resId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ShowToastEffect)) return false;

        ShowToastEffect other = (ShowToastEffect) o;
        return resId == other.resId;
    }

    @Override
    public int hashCode() {
        return Integer.hashCode(resId);
    }

    @Override
    public String toString() {
        return "ShowToastRes(resId=" + resId + ")";
    }
}
