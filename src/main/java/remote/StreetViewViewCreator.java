package remote;

import android.os.IBinder;

/**
 * Proxy of the maps module's street view panorama view delegate (IStreetViewPanoramaViewDelegate).
 */
public class StreetViewViewCreator extends LifecycleDelegateProxy {
    public StreetViewViewCreator(IBinder remote) {
        super(remote, "com.google.android.gms.maps.internal.IStreetViewPanoramaViewDelegate");
    }
}
