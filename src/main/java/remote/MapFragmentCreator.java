package remote;

import android.os.IBinder;

/**
 * Proxy of the maps module's map fragment delegate (IMapFragmentDelegate).
 */
public class MapFragmentCreator extends LifecycleDelegateProxy {
    public MapFragmentCreator(IBinder remote) {
        super(remote, "com.google.android.gms.maps.internal.IMapFragmentDelegate");
    }
}
