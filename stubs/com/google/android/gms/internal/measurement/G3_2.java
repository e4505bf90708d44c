// Stand-in for an obfuscated Google Analytics for Firebase (measurement) internal, not in the served library.
package com.google.android.gms.internal.measurement;

/** The flags of group D3_2, each with its default. */
public final class G3_2 implements D3_2 {
    public static final MeasurementFlag a = new MeasurementFlag("measurement.g3_2.a", false);
}
