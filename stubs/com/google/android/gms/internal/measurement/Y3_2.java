// Stand-in for an obfuscated Google Analytics for Firebase (measurement) internal, not in the served library.
package com.google.android.gms.internal.measurement;

/** The flags of group V3_2, each with its default. */
public final class Y3_2 implements V3_2 {
    public static final MeasurementFlag i = new MeasurementFlag("measurement.y3_2.i", false);
    public static final MeasurementFlag f = new MeasurementFlag("measurement.y3_2.f", false);
    public static final MeasurementFlag d = new MeasurementFlag("measurement.y3_2.d", false);
}
