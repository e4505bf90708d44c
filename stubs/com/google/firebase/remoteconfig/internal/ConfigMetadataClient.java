// Stand-in for Firebase Remote Config's ConfigMetadataClient (firebase-config is not served).
// Keeps the last fetch's status and time and the realtime backoff in memory.
package com.google.firebase.remoteconfig.internal;

import java.util.Date;

public class ConfigMetadataClient {
    /** Backoff end time meaning "no backoff". */
    public static final Date NO_BACKOFF_TIME = new Date(-1L);
    public static final int LAST_FETCH_STATUS_SUCCESS = -1;
    public static final int LAST_FETCH_STATUS_FAILURE = 1;
    public static final int LAST_FETCH_STATUS_THROTTLED = 2;

    private int lastFetchStatus;
    private Date lastSuccessfulFetchTime = new Date(-1L);
    private int realtimeFailures;
    private Date realtimeBackoffEnd = NO_BACKOFF_TIME;

    public synchronized void updateLastFetchAsSuccessfulAt(Date fetchTime) {
        lastFetchStatus = LAST_FETCH_STATUS_SUCCESS;
        lastSuccessfulFetchTime = fetchTime;
    }

    public synchronized void updateLastFetchAsFailed() {
        lastFetchStatus = LAST_FETCH_STATUS_FAILURE;
    }

    public synchronized void updateLastFetchAsThrottled() {
        lastFetchStatus = LAST_FETCH_STATUS_THROTTLED;
    }

    public synchronized int getLastFetchStatus() {
        return lastFetchStatus;
    }

    public synchronized Date getLastSuccessfulFetchTime() {
        return lastSuccessfulFetchTime;
    }

    /** Records how many realtime connections failed in a row and until when to wait. */
    public synchronized void setRealtimeBackoffMetadata(int numFailedStreams, Date backoffEndTime) {
        realtimeFailures = numFailedStreams;
        realtimeBackoffEnd = backoffEndTime;
    }

    public synchronized int getRealtimeFailures() {
        return realtimeFailures;
    }

    public synchronized Date getRealtimeBackoffEndTime() {
        return realtimeBackoffEnd;
    }
}
