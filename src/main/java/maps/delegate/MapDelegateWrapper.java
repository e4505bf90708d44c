/*
 * Wraps a map delegate for ready listeners; a null delegate is rejected with a
 * NullPointerException.
 */
package maps.delegate;

import com.google.android.gms.common.internal.Preconditions;

import remote.GoogleMapDelegate;

public final class MapDelegateWrapper {
    public MapDelegateWrapper(GoogleMapDelegate googleMapDelegate) {
        Preconditions.checkNotNull(googleMapDelegate);
    }
}
