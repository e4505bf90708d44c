// Stand-in for an obfuscated Google Analytics for Firebase (measurement) internal, not in the served library.
package com.google.android.gms.internal.measurement;

/** The flags of group Y2_2, each with its default. */
public final class X2_2 implements Y2_2 {
    public static final MeasurementFlag b = new MeasurementFlag("measurement.x2_2.b", false);
    public static final MeasurementFlag d = new MeasurementFlag("measurement.x2_2.d", false);
}
