/*
 * Every completion, successful or not, removes this callback's pending result from the values held
 * by extras; the status itself is never read.
 */
package apicall;

import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import extras.DefaultExtras;

/**
 * Drops a pending result from its connection's in-flight calls once it completes.
 */
public final class TrackingCallback implements PendingResult.StatusListener {
    public final DefaultExtras extras;
    public final Object pendingResult;

    public TrackingCallback(DefaultExtras extras, Object pendingResult) {
        this.extras = extras;
        this.pendingResult = pendingResult;
    }

    @Override
    public void onComplete(Status status) {
        // The key is the same object given to the constructor.
        extras.values.remove(pendingResult);
    }
}
