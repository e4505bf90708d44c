package remote;

/**
 * The remote map-ready callback: called with the map once Play services has created it.
 */
public interface OnMapReadyCallback {
    void onMapReady(GoogleMapDelegate delegate);
}
