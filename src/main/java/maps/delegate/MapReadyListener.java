/*
 * Callback that receives the wrapped map once its remote delegate is ready.
 */
package maps.delegate;

public interface MapReadyListener {
    void onMapReady(MapDelegateWrapper googleMap);
}
