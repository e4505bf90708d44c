package apicall;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * A connection attempt whose failure goes to its connection callback (TaskRunnable kind 2 reports
 * SIGN_IN_REQUIRED there).
 */
public class FacebookLoginRequested {
    public final GoogleApiClient.OnConnectionFailedListener connectionCallback;

    public FacebookLoginRequested(GoogleApiClient.OnConnectionFailedListener connectionCallback) {
        this.connectionCallback = connectionCallback;
    }
}
