// Stand-in for Google Play services' maps LatLng (the maps library needs Google Play services,
// which the host lacks): only the members the app and the stand-in map use.
package com.google.android.gms.maps.model;

public final class LatLng {

    public final double latitude;
    public final double longitude;

    /**
     * Kept as given, unlike Google Maps' LatLng, which clamps latitude to ±90 and wraps longitude
     * into -180 to 180.
     */
    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
