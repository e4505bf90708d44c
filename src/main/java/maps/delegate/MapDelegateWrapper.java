package maps.delegate;

import com.google.android.gms.common.internal.w_2;

import remote.GoogleMapDelegate;

public final class MapDelegateWrapper {
    public MapDelegateWrapper(GoogleMapDelegate googleMapDelegate) {
        w_2.i(googleMapDelegate);
    }
}
