package remote;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;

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

    /** A map fragment delegate for the wrapped activity, or null. */
    public MapFragmentCreator newMapFragment(IObjectWrapper activity) throws RemoteException {
        IBinder binder = create(2, activity, false);
        return binder == null ? null : new MapFragmentCreator(binder);
    }

    /** A street view panorama fragment delegate for the wrapped activity, or null. */
    public StreetViewFragmentCreator newStreetViewPanoramaFragment(IObjectWrapper activity) throws RemoteException {
        IBinder binder = create(8, activity, false);
        return binder == null ? null : new StreetViewFragmentCreator(binder);
    }

    /** A street view panorama view delegate for the wrapped context, with default options, or null. */
    public StreetViewViewCreator newStreetViewPanoramaView(IObjectWrapper context) throws RemoteException {
        IBinder binder = create(7, context, true);
        return binder == null ? null : new StreetViewViewCreator(binder);
    }

    private IBinder create(int code, IObjectWrapper wrapper, boolean withOptions) throws RemoteException {
        Parcel data = obtainData();
        data.writeStrongBinder(wrapper.asBinder());
        if (withOptions) {
            // no options: the presence flag alone
            data.writeInt(0);
        }
        Parcel reply = transact(data, code);
        try {
            return reply.readStrongBinder();
        } finally {
            reply.recycle();
        }
    }
}
