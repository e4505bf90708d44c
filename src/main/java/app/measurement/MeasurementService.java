package app.measurement;

import android.util.Log;

import com.google.android.gms.internal.measurement.MeasurementFlag;

/**
 * The measurement service a preference store belongs to: its feature-flag config and its log.
 */
public final class MeasurementService {
    public final Config config = new Config();
    public final MeasurementLog log = new MeasurementLog();

    /** The service's feature flags; a flag is on when its value is true. */
    public static final class Config {
        /** Whether the flag is on (for the given app id, or the app itself when null). */
        public boolean isEnabled(String appId, MeasurementFlag flag) {
            return Boolean.TRUE.equals(flag.a());
        }
    }

    /** The service's log; the store writes its warnings to it. */
    public static final class MeasurementLog {
        public final Level warning = new Level(Log.WARN);
    }

    /** One level of the log, written under the measurement tag "FA". */
    public static final class Level {
        private final int priority;

        Level(int priority) {
            this.priority = priority;
        }

        public void logMessage(String message) {
            Log.println(priority, "FA", message);
        }

        /** Logs "message: value". */
        public void logValue(Object value, String message) {
            Log.println(priority, "FA", message + ": " + value);
        }
    }
}
