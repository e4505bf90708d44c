// Stand-in for an obfuscated Google Analytics for Firebase (measurement) internal, not in the served library.
package com.google.android.gms.internal.measurement;

/** The flags of group T2, each with its default. */
public final class W2_2 implements T2 {
    public static final MeasurementFlag a = new MeasurementFlag("measurement.w2_2.a", 0L);
}
