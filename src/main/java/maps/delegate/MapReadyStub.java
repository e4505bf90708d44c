/*
 * Receives the map-ready callback over Binder and hands it to a local listener. onTransact decodes
 * transaction code 1 into a map delegate, calls onMapReady, then writes a no-exception reply.
 * onMapReady wraps the delegate and forwards it to the stored listener. The variant picks a switch
 * branch but does not change the result.
 */
package maps.delegate;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import ipc.BinderStub;

import remote.GoogleMapDelegate;
import remote.OnMapReadyCallback;

public final class MapReadyStub extends BinderStub implements OnMapReadyCallback {
    public final int variant;

    public final MapReadyListener callback;


    public MapReadyStub(MapReadyListener callback, int flag) {
        super("com.google.android.gms.maps.internal.IOnMapReadyCallback", 1);
        this.variant = flag;
        this.callback = callback;
    }

    @Override
    public final boolean onTransact(int code, Parcel fromParcel, Parcel toParcel) {
        if (code == 1) {
            // A null binder yields a null delegate, which then makes the MapDelegateWrapper
            // constructor throw in onMapReady, so no reply is written.
            IBinder fromBinder = fromParcel.readStrongBinder();
            GoogleMapDelegate delegate;
            if (fromBinder == null) {
                delegate = null;
            } else {
                // queryLocalInterface returns the object itself when the binder lives in this
                // process; otherwise a proxy is built over the binder.
                IInterface interfaceAsset = fromBinder.queryLocalInterface("com.google.android.gms.maps.internal.IGoogleMapDelegate");
                if (interfaceAsset instanceof GoogleMapDelegate) {
                    delegate = ((GoogleMapDelegate) interfaceAsset);
                } else {
                    delegate = new GoogleMapDelegate(fromBinder, "com.google.android.gms.maps.internal.IGoogleMapDelegate", 1);
                }
            }
            onMapReady(delegate);
            // The reply is written only after the listener returns, so an exception from the
            // listener skips it.
            toParcel.writeNoException();
            return true;
        }
        // Any code other than 1 returns false, leaving the call to the Binder default handling.
        return false;
    }

    // Every variant forwards the wrapped map the same way.
    @Override
    public final void onMapReady(GoogleMapDelegate delegate) {
        switch (this.variant) {
            case 0:
                MapDelegateWrapper mapWrapper = new MapDelegateWrapper(delegate);
                this.callback.onMapReady(mapWrapper);
                return;
            case 1:
                mapWrapper = new MapDelegateWrapper(delegate);
                this.callback.onMapReady(mapWrapper);
                return;
            default:
                mapWrapper = new MapDelegateWrapper(delegate);
                this.callback.onMapReady(mapWrapper);
                return;
        }
    }
}
