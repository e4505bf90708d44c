package app.telemetry;

import apicall.ConnectionCallbacks;

import app.gms.base.Features;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.internal.f;
import com.google.android.gms.common.internal.g;
import com.google.android.gms.common.internal.j_2;

public final class TelemetryServiceClient extends g {
    public final j_2 options;

    public TelemetryServiceClient(Context context, Looper looper, f settings, j_2 options, ConnectionCallbacks connectionCallback, ConnectionCallbacks connectionCallback2) {
        // 270 goes to the base constructor along with the settings and both callbacks.
        super(context, looper, 270, settings, connectionCallback, connectionCallback2);
        this.options = options;
    }

    @Override
    public final int i() {
        return 203400000;
    }

    @Override
    public final IInterface m(IBinder iBinder) {
        // A null binder gives null.
        BinderClientProxy proxy;
        if (iBinder == null) {
            proxy = null;
        } else {
            IInterface localInterface = iBinder.queryLocalInterface("com.google.android.gms.common.internal.service.IClientTelemetryService");
            // An existing local proxy is reused. Otherwise a new proxy wraps the remote binder.
            if (localInterface instanceof BinderClientProxy) {
                proxy = (BinderClientProxy) localInterface;
            } else {
                proxy = new BinderClientProxy(iBinder, "com.google.android.gms.common.internal.service.IClientTelemetryService", 0);
            }
        }
        return proxy;
    }

    @Override
    public final Feature[] o() {
        return Features.allFeatures;
    }

    @Override
    public final Bundle p() {
        j_2 telemetryOptions = this.options;
        // getClass throws NullPointerException if options is null.
        telemetryOptions.getClass();
        Bundle bundle = new Bundle();
        // "api" is added only when a is non-null, so the bundle can be empty.
        if (telemetryOptions.a != null) {
            bundle.putString("api", telemetryOptions.a);
        }
        return bundle;
    }

    @Override
    public final String s() {
        // Must match the descriptor used in m to query and wrap the binder.
        return "com.google.android.gms.common.internal.service.IClientTelemetryService";
    }

    @Override
    public final String t() {
        return "com.google.android.gms.common.telemetry.service.START";
    }

    @Override
    public final boolean v() {
        return true;
    }
}
