package app.runtime;

import java.util.ArrayList;

/**
 * Registry for listeners of activity-lifecycle transitions.
 */
public abstract class ListenerRegistry {

    /** The registered lifecycle listeners. */
    public static final ArrayList listeners = new ArrayList<>();
}
