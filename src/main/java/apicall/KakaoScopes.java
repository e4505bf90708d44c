package apicall;

import com.google.android.gms.common.api.Api;

/**
 * One API's connection to Play services as the API manager keeps it: the client, and what runs
 * once it is connected (TaskRunnable kinds 0 and 1).
 */
public class KakaoScopes {
    public final Api.Client client;
    private final Runnable onConnected;

    public KakaoScopes(Api.Client client, Runnable onConnected) {
        this.client = client;
        this.onConnected = onConnected;
    }

    public void handleConnected() {
        onConnected.run();
    }
}
