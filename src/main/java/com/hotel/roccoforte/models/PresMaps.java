/*
 * Holds a map position and zoom level, used by PresHotels, and filled through setters.
 */
package com.hotel.roccoforte.models;

public class PresMaps {
    private int zoomLevel;
    private double latitude;
    private double longitude;

    /**
     * All three values start at zero, so an unset map reads as latitude 0, longitude 0 at zoom 0.
     */
    public PresMaps()
    {
        zoomLevel=0;
        latitude=0;
        longitude=0;
    }
    public void setZoomLevel(int zoomLevel) {
        this.zoomLevel = zoomLevel;
    }
    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }
    public  void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public int getZoomLevel() {
        return zoomLevel;
    }
    public double getLatitude() {
        return latitude;
    }
    public  double  getLongitude() {
        return longitude;
    }
}
