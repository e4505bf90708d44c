/*
 * Plain mutable holder of a camera's zoom, bearing, tilt and LatLng target.
 */
package app.parcel;

import com.google.android.gms.maps.model.LatLng;

public final class CameraPosition2 {

    public float zoom;
    public float bearing;
    public float tilt;
    public LatLng target;

}
