package extras;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The calls in flight on a connection, each mapped to whether it runs in order, held weakly so
 * finished ones go away: pending results (values) and task sources (pending).
 */
public final class DefaultExtras {
    public final Map<Object, Boolean> values = Collections.synchronizedMap(new WeakHashMap<>());
    public final Map<Object, Boolean> pending = Collections.synchronizedMap(new WeakHashMap<>());
}
