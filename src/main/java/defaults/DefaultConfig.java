package defaults;

import kotlin.collections.MapsKt;

/**
 * Holds the default {@code CategoryConfig} instance.
 */
public abstract class DefaultConfig {
    /**
     * Built once at class initialization and shared. All five parts are empty maps.
     */
    public static final CategoryConfig defaults = new CategoryConfig(MapsKt.emptyMap(), MapsKt.emptyMap(),
            MapsKt.emptyMap(), MapsKt.emptyMap(), MapsKt.emptyMap());
}
