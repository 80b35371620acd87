// Stand-in for Google Play services' maps OnMapReadyCallback (the maps library needs Google Play
// services, which the host lacks): only the members the app calls.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
