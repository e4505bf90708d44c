package apicall;

import com.google.android.gms.common.Feature;

/**
 * An API call that needs features of the connected service: it names them and says whether a
 * missing one should be resolved for the user.
 */
public abstract class FeatureRunner extends ApiCallRunner {
    protected FeatureRunner(int type) {
        super(type);
    }

    public abstract boolean shouldAutoResolve(ConnectionCallbacks client);

    public abstract Feature[] getFeatures(ConnectionCallbacks client);
}
