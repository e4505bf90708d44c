package apicall;

import com.google.android.gms.common.Feature;

/**
 * A task API call as built by its builder: the call to run (method), the features it needs and
 * whether a missing feature is resolved for the user.
 */
public class RequestBuilder2 {
    public final Object method;
    public final Feature[] features;
    public final boolean autoResolve;

    public RequestBuilder2(Object method, Feature[] features, boolean autoResolve) {
        this.method = method;
        this.features = features;
        this.autoResolve = autoResolve;
    }
}
