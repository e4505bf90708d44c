/*
 * Holds one process-wide AtomicReference, which is empty until something sets it.
 */
package sharedref;

import java.util.concurrent.atomic.AtomicReference;

public abstract class ReferenceHolder {
    public static final AtomicReference current = new AtomicReference();
}
