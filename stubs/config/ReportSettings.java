// Stand-in for Firebase Crashlytics' on-demand report settings (Crashlytics is not served here):
// the rate limits the crash-report queue is built with.
package config;

public final class ReportSettings {
    /** Reports per minute the queue may hold (also its size). */
    public final double capacity;
    /** Base of the back-off between sends. */
    public final double decayRate;
    /** Length of one back-off step, in seconds. */
    public final int intervalSeconds;

    public ReportSettings(double capacity, double decayRate, int intervalSeconds) {
        this.capacity = capacity;
        this.decayRate = decayRate;
        this.intervalSeconds = intervalSeconds;
    }
}
