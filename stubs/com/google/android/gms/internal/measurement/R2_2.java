// Stand-in for an obfuscated Google Analytics for Firebase (measurement) internal, not in the served library.
package com.google.android.gms.internal.measurement;

/** The flags of group S2_2, each with its default. */
public final class R2_2 implements S2_2 {
    public static final MeasurementFlag a = new MeasurementFlag("measurement.r2_2.a", 0L);
    public static final MeasurementFlag Y = new MeasurementFlag("measurement.r2_2.Y", 0L);
    public static final MeasurementFlag w = new MeasurementFlag("measurement.r2_2.w", 0L);
    public static final MeasurementFlag a0 = new MeasurementFlag("measurement.r2_2.a0", 0L);
    public static final MeasurementFlag D = new MeasurementFlag("measurement.r2_2.D", 0L);
    public static final MeasurementFlag d = new MeasurementFlag("measurement.r2_2.d", 0L);
    public static final MeasurementFlag K = new MeasurementFlag("measurement.r2_2.K", "");
    public static final MeasurementFlag e0 = new MeasurementFlag("measurement.r2_2.e0", "");
    public static final MeasurementFlag t = new MeasurementFlag("measurement.r2_2.t", 0L);
    public static final MeasurementFlag Q = new MeasurementFlag("measurement.r2_2.Q", 0L);
    public static final MeasurementFlag U = new MeasurementFlag("measurement.r2_2.U", 0L);
    public static final MeasurementFlag W = new MeasurementFlag("measurement.r2_2.W", 0L);
    public static final MeasurementFlag N = new MeasurementFlag("measurement.r2_2.N", 0L);
    public static final MeasurementFlag h = new MeasurementFlag("measurement.r2_2.h", 0L);
    public static final MeasurementFlag b0 = new MeasurementFlag("measurement.r2_2.b0", 0L);
    public static final MeasurementFlag m = new MeasurementFlag("measurement.r2_2.m", 0L);
    public static final MeasurementFlag s = new MeasurementFlag("measurement.r2_2.s", 0L);
    public static final MeasurementFlag v = new MeasurementFlag("measurement.r2_2.v", 0L);
    public static final MeasurementFlag i = new MeasurementFlag("measurement.r2_2.i", 0L);
    public static final MeasurementFlag H = new MeasurementFlag("measurement.r2_2.H", 0L);
}
