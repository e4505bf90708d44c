// Stand-in for an obfuscated Google Analytics for Firebase (measurement) internal, not in the served library.
package com.google.android.gms.internal.measurement;

/** The flags of group h4_2, each with its default. */
public final class k4_2 implements h4_2 {
    public static final MeasurementFlag a = new MeasurementFlag("measurement.k4_2.a", false);
}
