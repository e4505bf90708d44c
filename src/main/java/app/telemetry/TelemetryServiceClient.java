/*
 * Play services binding for the client telemetry service. GmsClient drives the connection and
 * calls back into these overrides for the start action, service descriptor, required APK version,
 * features and request extras. When the binder arrives, createServiceInterface turns it into a
 * BinderClientProxy. The options given at construction are used only to build the extras bundle.
 */
package app.telemetry;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.internal.ConnectionCallbacks;
import com.google.android.gms.common.api.internal.OnConnectionFailedListener;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.GmsClient;
import com.google.android.gms.common.internal.TelemetryLoggingOptions;
import com.google.android.gms.internal.base.zaf;

public final class TelemetryServiceClient extends GmsClient<BinderClientProxy> {
    public final TelemetryLoggingOptions options;

    public TelemetryServiceClient(Context context, Looper looper, ClientSettings settings, TelemetryLoggingOptions options, ConnectionCallbacks connectionCallback, OnConnectionFailedListener connectionCallback2) {
        // The looper and both callbacks go to GmsClient unchanged, with 270 as GmsClient's integer
        // id argument.
        super(context, looper, 270, settings, connectionCallback, connectionCallback2);
        this.options = options;
    }

    @Override
    public final int getMinApkVersion() {
        // The minimum Google Play services APK version that GmsClient requires for this client.
        return 203400000;
    }

    @Override
    protected final BinderClientProxy createServiceInterface(IBinder iBinder) {
        BinderClientProxy proxy;
        // A null binder yields no proxy. A same-process implementation is reused as is. Any other
        // binder, such as one from another process, is wrapped in a new proxy under the service
        // descriptor.
        if (iBinder == null) {
            proxy = null;
        } else {
            IInterface localInterface = iBinder.queryLocalInterface("com.google.android.gms.common.internal.service.IClientTelemetryService");
            if (localInterface instanceof BinderClientProxy) {
                proxy = (BinderClientProxy) localInterface;
            } else {
                proxy = new BinderClientProxy(iBinder, "com.google.android.gms.common.internal.service.IClientTelemetryService", 0);
            }
        }
        return proxy;
    }

    @Override
    public final Feature[] getApiFeatures() {
        return zaf.zab;
    }

    @Override
    protected final Bundle getGetServiceRequestExtraArgs() {
        TelemetryLoggingOptions telemetryOptions = this.options;
        // Throws NullPointerException before the bundle is built if no options were given.
        telemetryOptions.getClass();
        Bundle bundle = new Bundle();
        // "api" is added only when the options name one (their field zab), so the bundle can be empty.
        String api = apiName(telemetryOptions);
        if (api != null) {
            bundle.putString("api", api);
        }
        return bundle;
    }

    @Override
    protected final String getServiceDescriptor() {
        return "com.google.android.gms.common.internal.service.IClientTelemetryService";
    }

    @Override
    protected final String getStartServiceAction() {
        return "com.google.android.gms.common.telemetry.service.START";
    }

    @Override
    protected final boolean getUseDynamicLookup() {
        // Tells GmsClient to locate the service through dynamic lookup.
        return true;
    }

    /** The API name the options carry; the library keeps it in its private field zab. */
    private static String apiName(TelemetryLoggingOptions telemetryOptions) {
        // A missing field becomes IllegalStateException while the service request is being built.
        try {
            java.lang.reflect.Field field = TelemetryLoggingOptions.class.getDeclaredField("zab");
            field.setAccessible(true);
            return (String) field.get(telemetryOptions);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
