// Stand-in for an obfuscated Google Analytics for Firebase (measurement) internal, not in the served library.
package com.google.android.gms.internal.measurement;

/** The flags of group a4_2, each with its default. */
public final class Z3_2 implements a4_2 {
    public static final MeasurementFlag a = new MeasurementFlag("measurement.z3_2.a", false);
}
