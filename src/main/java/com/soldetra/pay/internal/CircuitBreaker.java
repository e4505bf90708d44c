package com.soldetra.pay.internal;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import timber.log.Timber;

/**
 * Thread-safe circuit breaker.
 *
 * Opens after 3 consecutive failures and stays open for 60 seconds.
 * While open, a single probe is allowed at most once every 15 seconds.
 * A reset clears the failure count and closes the breaker.
 */
public final class CircuitBreaker {
    public final AtomicInteger failureCount = new AtomicInteger(0);
    public final AtomicLong openedAt = new AtomicLong(0L);
    public final AtomicLong lastProbeAt = new AtomicLong(0L);

    /**
     * Closed when never opened or after a reset; otherwise open for 60000 ms from openedAt,
     * inclusive.
     */
    public final boolean isOpen() {
        long opened = openedAt.get();
        if (opened == 0L) {
            return false;
        }
        return System.currentTimeMillis() - opened <= 60000L;
    }

    public final void recordFailure() {
        // The count keeps rising past 3 until reset, so once the open period ends, the next
        // failure re-opens at once.
        int failures = failureCount.incrementAndGet();
        if (failures >= 3) {
            long now = System.currentTimeMillis();
            // Only the thread that wins the swap from 0 logs the first opening.
            if (openedAt.compareAndSet(0L, now)) {
                Timber.Forest.w("Circuit breaker opened after " + failures + " consecutive failures");
                return;
            }
            // Example: if the breaker opened at 0, a failure at 70000 re-opens it from 70000, and
            // one at 30000 changes nothing.
            long opened = openedAt.get();
            // Re-open only once the previous open period has run out
            if (opened != 0L && now - opened > 60000L && openedAt.compareAndSet(opened, now)) {
                Timber.Forest.w("Circuit breaker re-opened after expiry, " + failures + " consecutive failures");
            }
        }
    }

    /**
     * Leaves lastProbeAt unchanged, so probe spacing carries into the next open period.
     */
    public final void reset() {
        failureCount.set(0);
        openedAt.set(0L);
    }

    public final boolean tryProbe() {
        if (!isOpen()) {
            return false;
        }
        long now = System.currentTimeMillis();
        long lastProbe = lastProbeAt.get();
        if (now - lastProbe < 15000L) {
            return false;
        }
        // When callers race, the swap grants only one probe per 15000 ms.
        return lastProbeAt.compareAndSet(lastProbe, now);
    }
}
