// Stand-in for Google Play services' maps BitmapDescriptor (the maps library needs Google Play
// services, which the host lacks): the drawable resource a marker is drawn with.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {

    final int mResourceId;

    BitmapDescriptor(int resourceId) {
        mResourceId = resourceId;
    }
}
