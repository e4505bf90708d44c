// Stand-in for an obfuscated Google Play services internal (Gservices settings lookup), not in the served libraries.
package com.google.android.gms.internal.measurement;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/** Holds the process's cache of Gservices values (a). */
public final class w1_2 {
    public static final Cache a = new Cache();

    private w1_2() {
    }

    /**
     * a marks the cache stale, b holds string values (null until first use), c to f typed values,
     * g the version token, h whether the bulk prefixes were read, i the key prefixes read in bulk.
     */
    public static final class Cache {
        public final AtomicBoolean a = new AtomicBoolean();
        public HashMap<String, String> b;
        public final HashMap<String, Object> c = new HashMap<>();
        public final HashMap<String, Object> d = new HashMap<>();
        public final HashMap<String, Object> e = new HashMap<>();
        public final HashMap<String, Object> f = new HashMap<>();
        public Object g;
        public boolean h;
        public String[] i = new String[0];
    }
}
