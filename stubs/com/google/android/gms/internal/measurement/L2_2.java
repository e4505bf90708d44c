// Stand-in for an obfuscated Google Analytics for Firebase (measurement) internal, not in the served library.
package com.google.android.gms.internal.measurement;

/** The flags of group M2_2, each with its default. */
public final class L2_2 implements M2_2 {
    public static final MeasurementFlag a = new MeasurementFlag("measurement.l2_2.a", false);
}
