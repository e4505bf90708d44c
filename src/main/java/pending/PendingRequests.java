package pending;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Requests still waiting for their task: each completion source maps to what it stands for, and
 * leaves the map once its task completes.
 */
public final class PendingRequests {
    public final Map<Object, Object> requests = Collections.synchronizedMap(new WeakHashMap<>());
}
