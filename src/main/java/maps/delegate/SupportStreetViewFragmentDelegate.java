package maps.delegate;

import android.os.IBinder;
import android.os.RemoteException;

import com.google.android.gms.maps.SupportStreetViewPanoramaFragment;
import com.google.android.gms.maps.model.RuntimeRemoteException;

import remote.StreetViewFragmentCreator;

/** The delegate of a SupportStreetViewPanoramaFragment: its panorama lives in the maps module. */
public final class SupportStreetViewFragmentDelegate extends FragmentLifecycleDelegate {
    public final SupportStreetViewPanoramaFragment host;

    /** The module's panorama, once requested. */
    public IBinder panorama;

    public SupportStreetViewFragmentDelegate(SupportStreetViewPanoramaFragment host, StreetViewFragmentCreator remote) {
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
