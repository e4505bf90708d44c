package remote;

import android.os.IBinder;

/**
 * Proxy of the maps module's street view panorama fragment delegate (IStreetViewPanoramaFragmentDelegate).
 */
public class StreetViewFragmentCreator extends LifecycleDelegateProxy {
    public StreetViewFragmentCreator(IBinder remote) {
        super(remote, "com.google.android.gms.maps.internal.IStreetViewPanoramaFragmentDelegate");
    }
}
