// Stand-in for an obfuscated Google Analytics for Firebase (measurement) internal, not in the served library.
package com.google.android.gms.internal.measurement;

/** The flags of group U3_2, each with its default. */
public final class T3 implements U3_2 {
    public static final MeasurementFlag a = new MeasurementFlag("measurement.t3.a", false);
}
