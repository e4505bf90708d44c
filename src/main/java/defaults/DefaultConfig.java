package defaults;

import kotlin.collections.J_2;

/**
 * Holds the default {@code CategoryConfig} instance.
 */
public abstract class DefaultConfig {
    /**
     * Built once at class initialization and shared. All five parts come from J_2.c().
     */
    public static final CategoryConfig defaults = new CategoryConfig(J_2.c(), J_2.c(),
            J_2.c(), J_2.c(), J_2.c());
}
