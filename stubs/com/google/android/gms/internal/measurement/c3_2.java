// Stand-in for an obfuscated Google Analytics for Firebase (measurement) internal, not in the served library.
package com.google.android.gms.internal.measurement;

/** The flags of group Z2_2, each with its default. */
public final class c3_2 implements Z2_2 {
    public static final MeasurementFlag a = new MeasurementFlag("measurement.c3_2.a", false);
}
