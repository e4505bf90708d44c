package app.gms.client;

import android.content.Context;
import android.os.Looper;

import app.telemetry.TelemetryServiceClient;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.internal.ConnectionCallbacks;
import com.google.android.gms.common.api.internal.OnConnectionFailedListener;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.TelemetryLoggingOptions;

/**
 * The client builder of the app's Play services APIs, picked by kind. Kind 2 (ClientTelemetry.API)
 * builds the telemetry service client over the API's options.
 */
public final class ApiAdapter extends Api.AbstractClientBuilder<Api.Client, Object> {
    public final int kind;

    public ApiAdapter(int kind) {
        this.kind = kind;
    }

    @Override
    public Api.Client buildClient(Context context, Looper looper, ClientSettings settings, Object options,
                                  ConnectionCallbacks connectionCallbacks, OnConnectionFailedListener failedListener) {
        return new TelemetryServiceClient(context, looper, settings, (TelemetryLoggingOptions) options,
                connectionCallbacks, failedListener);
    }
}
