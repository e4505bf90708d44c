/*
 * Client for sending telemetry through Google Play services. The static API pairs the name
 * ClientTelemetry.API with an adapter and a client key for TelemetryServiceClient. sendTelemetry
 * wraps the data in a task call and submits it.
 */
package app.telemetry;

import app.gms.client.ApiAdapter;

import android.content.Context;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApi;
import com.google.android.gms.common.api.internal.TaskApiCall;
import com.google.android.gms.common.internal.TelemetryData;
import com.google.android.gms.common.internal.TelemetryLoggingOptions;
import com.google.android.gms.internal.base.zaf;
import com.google.android.gms.tasks.Task;

import app.interop.ResultHolder;

import core.dispatch.Dispatcher;

public final class TelemetryClient extends GoogleApi<TelemetryLoggingOptions> {

    public static final ResultHolder API;
    
    static {
        Api.ClientKey<TelemetryServiceClient> telemetryClientKey = new Api.ClientKey<>();
        ApiAdapter adapter = new ApiAdapter(2);
        ResultHolder resultHolder = new ResultHolder("ClientTelemetry.API", adapter, telemetryClientKey);
        API = resultHolder;
    }

    /**
     * Builds a request that carries the telemetry data and requires the telemetry feature (zaf.zaa),
     * with automatic resolution turned off.
     */
    public final Task sendTelemetry(TelemetryData telemetryData) {
        TaskApiCall.Builder builder = TaskApiCall.builder();
        builder.setFeatures(new Feature[] {zaf.zaa});
        builder.setAutoResolveMissingFeatures(false);
        // The Dispatcher carries the telemetry data into the call body that runs against the
        // connected client.
        builder.run(new Dispatcher(telemetryData, 2));
        // Submits the built request as a best-effort write (method 2).
        return doBestEffortWrite(builder.build());
    }

    /**
     * Passes every argument to GoogleApi unchanged.
     */
    public TelemetryClient(Context context, Api<TelemetryLoggingOptions> api, TelemetryLoggingOptions options, GoogleApi.Settings settings) {
        super(context, api, options, settings);
    }
}
