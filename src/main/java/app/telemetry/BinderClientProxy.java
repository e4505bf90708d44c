/*
 * Binder wrapper that TelemetryServiceClient returns as its service interface; it only forwards
 * its arguments to BinderClientBase.
 */
package app.telemetry;

import android.os.IBinder;

import app.gms.base.BinderClientBase;

public class BinderClientProxy extends BinderClientBase {

    public BinderClientProxy(IBinder iBinder, String str, int i) {
        super(iBinder, str, i);
    }
}
