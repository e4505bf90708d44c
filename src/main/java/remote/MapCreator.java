package remote;

import android.os.IBinder;
import android.os.Parcel;

import app.gms.base.BinderClientBase;

/**
 * Proxy of the Google Maps module's creator service (ICreator): it makes map and street view
 * delegates inside the dynamically loaded maps module.
 */
public class MapCreator extends BinderClientBase {
    public MapCreator(IBinder remote, String descriptor, int unused) {
        super(remote, descriptor, unused);
    }

    /** A request parcel for the creator service. */
    public Parcel createParcel() {
        return obtainData();
    }
}
