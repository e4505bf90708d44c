package app.telemetry;

import apicall.RequestBuilder2;

import app.gms.base.Features;

import app.gms.client.ApiAdapter;

import android.content.Context;

import androidx.credentials.playservices.HiddenActivity;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.d;
import com.google.android.gms.common.api.g;
import com.google.android.gms.common.api.h_2;
import com.google.android.gms.common.internal.TelemetryData;

import app.interop.ResultHolder;

import core.dispatch.Dispatcher;

import app.task.InstallationIdResult;

public final class TelemetryClient extends h_2 {

    /**
     * The API descriptor is named "ClientTelemetry.API" and is built once in the static
     * initializer.
     */
    public static final ResultHolder API;
    
    static {
        d telemetryClientKey = new d();
        ApiAdapter adapter = new ApiAdapter(2);
        ResultHolder resultHolder = new ResultHolder("ClientTelemetry.API", adapter, telemetryClientKey);
        API = resultHolder;
    }

    /**
     * Builds a request that carries the telemetry data and requires Features.telemetryFeature,
     * with automatic resolution turned off.
     */
    public final InstallationIdResult sendTelemetry(TelemetryData telemetryData) {
        RequestBuilder2 builder = RequestBuilder2.builder();
        builder.features = new Feature[] {Features.telemetryFeature};
        builder.autoResolveMissingFeatures = false;
        builder.dispatcher = new Dispatcher(telemetryData, 2);
        // Submits the built request through b with 2.
        return b(2, builder.build());
    }

    public TelemetryClient(Context context, HiddenActivity activity, ResultHolder api, com.google.android.gms.common.api.b options, g settings) {
        super(context, activity, api, options, settings);
    }
}
