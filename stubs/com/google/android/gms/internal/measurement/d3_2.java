// Stand-in for an obfuscated Google Analytics for Firebase (measurement) internal, not in the served library.
package com.google.android.gms.internal.measurement;

/** The flags of group e3_2, each with its default. */
public final class d3_2 implements e3_2 {
    public static final MeasurementFlag b = new MeasurementFlag("measurement.d3_2.b", false);
}
