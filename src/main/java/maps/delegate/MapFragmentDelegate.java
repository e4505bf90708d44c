package maps.delegate;

import android.os.RemoteException;

import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.RuntimeRemoteException;

import remote.MapFragmentCreator;

/** The delegate of a MapFragment: its map lives in the maps module. */
public final class MapFragmentDelegate extends FragmentLifecycleDelegate {
    public final MapFragment host;

    public MapFragmentDelegate(MapFragment host, MapFragmentCreator remote) {
        super(remote, 15, 16);
        this.host = host;
    }

    /** Asks for the map; the listener gets it once the module has it ready. */
    public void requestMap(MapReadyListener listener) {
        try {
            remote.callWithBinder(GET_ASYNC, new MapReadyStub(listener, 0));
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }
}
