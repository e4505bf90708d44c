// Stand-in for an obfuscated Google Analytics for Firebase (measurement) internal, not in the served library.
package com.google.android.gms.internal.measurement;

/**
 * One measurement feature flag. No flag service runs here, so a flag reads its default.
 */
public final class MeasurementFlag {
    private final String name;
    private final Object defaultValue;

    public MeasurementFlag(String name, Object defaultValue) {
        this.name = name;
        this.defaultValue = defaultValue;
    }

    public String name() {
        return name;
    }

    /** The flag's value. */
    public Object a() {
        return defaultValue;
    }
}
