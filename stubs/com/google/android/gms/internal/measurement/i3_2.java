// Stand-in for an obfuscated Google Analytics for Firebase (measurement) internal, not in the served library.
package com.google.android.gms.internal.measurement;

/** The flags of group f3_2, each with its default. */
public final class i3_2 implements f3_2 {
    public static final MeasurementFlag a = new MeasurementFlag("measurement.i3_2.a", false);
}
