package maps.delegate;

import android.os.IBinder;
import android.os.RemoteException;

import com.google.android.gms.maps.StreetViewPanoramaFragment;
import com.google.android.gms.maps.model.RuntimeRemoteException;

import remote.StreetViewFragmentCreator;

/** The delegate of a StreetViewPanoramaFragment: its panorama lives in the maps module. */
public final class StreetViewFragmentDelegate extends FragmentLifecycleDelegate {
    public final StreetViewPanoramaFragment host;

    /** The module's panorama, once requested. */
    public IBinder panorama;

    public StreetViewFragmentDelegate(StreetViewPanoramaFragment host, StreetViewFragmentCreator remote) {
        super(remote, 13, 14);
        this.host = host;
    }

    /** Has the module make the panorama and keeps it. */
    public void requestPanorama() {
        try {
            panorama = remote.callForBinder(GET);
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }
}
