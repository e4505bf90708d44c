/*
 * Holds an insertion-ordered listener set together with a separate lock object.
 */
package com.soldetra.pay.internal;

import java.util.LinkedHashSet;

public final class ListenerRegistry {
    public final LinkedHashSet listeners = new LinkedHashSet();
    public final Object lock = new Object();

}
