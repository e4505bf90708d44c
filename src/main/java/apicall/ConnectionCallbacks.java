package apicall;

import com.google.android.gms.common.api.Api;

import java.util.HashMap;
import java.util.Map;

/**
 * One API's connection: the connected client and the listener registrations still pending on it.
 */
public class ConnectionCallbacks {
    public final Api.Client client;
    public final Map<Object, Object> pending = new HashMap<>();

    public ConnectionCallbacks(Api.Client client) {
        this.client = client;
    }
}
