// Stand-in for an obfuscated Google Play services internal (Gservices settings lookup), not in the served libraries.
package com.google.android.gms.internal.measurement;

import android.database.ContentObserver;

/** Marks the Gservices cache stale whenever the settings change. */
public final class z1_2 extends ContentObserver {
    private final w1_2.Cache cache;

    public z1_2(w1_2.Cache cache, int kind) {
        super(null);
        this.cache = cache;
    }

    @Override
    public void onChange(boolean selfChange) {
        cache.a.set(true);
    }
}
