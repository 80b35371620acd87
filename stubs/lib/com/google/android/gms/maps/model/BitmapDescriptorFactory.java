// Stand-in for Google Play services' maps BitmapDescriptorFactory (the maps library needs Google
// Play services, which the host lacks): only the members the app calls.
package com.google.android.gms.maps.model;

public final class BitmapDescriptorFactory {

    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
