// Stand-in for an obfuscated Google Analytics for Firebase (measurement) internal, not in the served library.
package com.google.android.gms.internal.measurement;

/** The flags of group P3_2, each with its default. */
public final class S3_2 implements P3_2 {
    public static final MeasurementFlag d = new MeasurementFlag("measurement.s3_2.d", 0L);
}
