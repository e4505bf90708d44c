package com.soldetra.pay.internal;

/**
 * A budget window that ends at a fixed deadline or once its state
 * is marked exhausted, whichever comes first.
 */
public final class BudgetWindow {
    public final long startedAt;
    public final long expiresAt;

    public volatile BudgetWindowState state;

    /**
     * expiresAt is an absolute wall-clock time in milliseconds, not a duration.
     */
    public BudgetWindow(long expiresAt) {
        long now = System.currentTimeMillis();
        this.expiresAt = expiresAt;
        this.startedAt = now;
        this.state = BudgetWindowState.ACTIVE;
    }

    public final boolean isExpired() {
        // The window counts as expired at the exact deadline. state is volatile, so an EXHAUSTED
        // set by another thread is seen.
        return this.state == BudgetWindowState.EXHAUSTED || System.currentTimeMillis() >= this.expiresAt;
    }
}
