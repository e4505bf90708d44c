package app.measurement;

import com.google.android.gms.internal.measurement.MeasurementFlag;

/** The measurement flags the persisted-bundle store reads; no flag service runs, so they keep their defaults. */
public final class MeasurementFlags {
    /** Array values (int[] and long[]) may be persisted in bundles. */
    public static final MeasurementFlag ARRAY_VALUES = new MeasurementFlag("measurement.bundle.array_values", false);
    /** Bundles are copied on load and save instead of shared. */
    public static final MeasurementFlag COPY_BUNDLES = new MeasurementFlag("measurement.bundle.copy_bundles", false);

    private MeasurementFlags() {
    }
}
