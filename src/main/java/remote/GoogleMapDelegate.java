package remote;

import android.os.IBinder;
import android.os.IInterface;

/**
 * Client side of the remote map interface: the binder of the map that Play services created.
 */
public class GoogleMapDelegate implements IInterface {
    private final IBinder remote;
    public final String descriptor;

    public GoogleMapDelegate(IBinder remote, String descriptor, int flags) {
        this.remote = remote;
        this.descriptor = descriptor;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }
}
