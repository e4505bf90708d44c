/*
 * Immutable holder for four int colour values, with value-based equality, hashing and a readable
 * string form.
 */
package com.soldetra.feature.dalvovel.impl.ui.widget;

public final class LevelColors {
    public final int gradientStart;
    public final int gradientEnd;
    public final int baseRect;
    public final int accentColor;

    public LevelColors(int gradientStart, int gradientEnd, int baseRect, int accentColor) {
        this.gradientStart = gradientStart;
        this.gradientEnd = gradientEnd;
        this.baseRect = baseRect;
        this.accentColor = accentColor;
    }

    /**
     * Two instances are equal only when all four fields match; null or any object that is not a
     * LevelColors gives false.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof LevelColors)) return false;
        LevelColors that = (LevelColors) other;
        if (gradientStart != that.gradientStart) return false;
        if (gradientEnd != that.gradientEnd) return false;
        if (baseRect != that.baseRect) return false;
        return accentColor == that.accentColor;
    }

    @Override
    public int hashCode() {
        // Combines the four fields in declaration order with the multiplier 31, so objects that
        // equals judges equal always get the same hash.
        int result = Integer.hashCode(gradientStart);
        result = 31 * result + Integer.hashCode(gradientEnd);
        result = 31 * result + Integer.hashCode(baseRect);
        return 31 * result + Integer.hashCode(accentColor);
    }

    @Override
    public String toString() {
        return "LevelColors(gradientStart=" + gradientStart + ", gradientEnd=" + gradientEnd + ", baseRect=" + baseRect
                + ", accentColor=" + accentColor + ")";
    }
}
