package com.soldetra.feature.aiclass.impl.ui.dashboard;

/**
 * Declares no methods, so implementers provide nothing. The dashboard's events are the two
 * instances below.
 */
public interface DashboardCallback {
    /** The free learning time ran out, or a VIP state replaced the countdown. */
    DashboardCallback TimeLimitReached = new DashboardCallback() {
    };

    /** The usage countdown reached zero. */
    DashboardCallback TimerCountdownFinished = new DashboardCallback() {
    };
}
