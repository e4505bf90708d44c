// Stand-in for Firebase Remote Config's ConfigFetchHandler (firebase-config is not served).
// There is no Remote Config backend here, so a fetch reports that the backend has no updates and
// brings no configs.
package com.google.firebase.remoteconfig.internal;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigException;

import java.util.Date;
import java.util.Map;
import java.util.concurrent.Executor;

public class ConfigFetchHandler {
    /** Status of a fetch whose configs are new and must be stored. */
    public static final int BACKEND_UPDATES_FETCHED = 0;
    /** Status of a fetch that brought nothing new. */
    public static final int BACKEND_HAS_NO_UPDATES = 1;

    public final Executor executor;
    public final ConfigCacheClient cache;
    /** Status and time of the last fetch. */
    public final ConfigMetadataClient metadata = new ConfigMetadataClient();

    public ConfigFetchHandler(Executor executor, ConfigCacheClient cache) {
        this.executor = executor;
        this.cache = cache;
    }

    public FetchResponse fetch(String installationId, String installationToken, Date fetchTime,
            Map<?, ?> customHeaders) throws FirebaseRemoteConfigException {
        return new FetchResponse(fetchTime, BACKEND_HAS_NO_UPDATES, null);
    }

    /** Fetches now with the given headers; the cached task and minimum interval are not consulted here. */
    public Task<FetchResponse> fetchIfNeeded(Task<?> cachedFetchConfigsTask, long minimumFetchIntervalInSeconds,
            Map<?, ?> customHeaders) {
        try {
            return Tasks.forResult(fetch(null, null, new Date(), customHeaders));
        } catch (FirebaseRemoteConfigException e) {
            return Tasks.forException(e);
        }
    }

    /** What one fetch brought: when it ran, its status and the fetched configs (null if none). */
    public static class FetchResponse {
        public final Date fetchTime;
        public final int status;
        public final Object config;

        public FetchResponse(Date fetchTime, int status, Object config) {
            this.fetchTime = fetchTime;
            this.status = status;
            this.config = config;
        }
    }
}
