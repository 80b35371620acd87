// Stand-in for Google Play services' maps Marker (the maps library needs Google Play services,
// which the host lacks): only the members the app calls, and two the stand-in's GoogleMap uses.
package com.google.android.gms.maps.model;

import com.google.android.gms.maps.GoogleMap;

public final class Marker {

    private final GoogleMap mMap;
    private final LatLng mPosition;
    private final String mTitle;
    private BitmapDescriptor mIcon;

    /** Made by the stand-in's GoogleMap.addMarker. */
    public Marker(GoogleMap map, MarkerOptions options) {
        mMap = map;
        mPosition = options.mPosition;
        mTitle = options.mTitle;
        mIcon = options.mIcon;
    }

    public String getTitle() {
        return mTitle;
    }

    public LatLng getPosition() {
        return mPosition;
    }

    public void setIcon(BitmapDescriptor icon) {
        mIcon = icon;
        mMap.drawMarker(this);
    }

    public void showInfoWindow() {
        mMap.showInfoWindow(this);
    }

    /** The drawable resource the stand-in's GoogleMap draws the marker with, 0 for none. */
    public int getIconResource() {
        return mIcon == null ? 0 : mIcon.mResourceId;
    }
}
