// Stand-in for Firebase Remote Config's ConfigCacheClient (firebase-config is not served).
// Keeps the last configs put in memory.
package com.google.firebase.remoteconfig.internal;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class ConfigCacheClient {
    private Object container;

    public synchronized Task<Object> put(Object configs) {
        container = configs;
        return Tasks.forResult(configs);
    }

    public synchronized Object get() {
        return container;
    }
}
