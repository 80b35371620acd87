/*
 * Holds one hotel's node id, name, country, spa flag, map position and image gallery. An instance
 * is created empty by the no-argument constructor and then filled through setters.
 */
package com.hotel.roccoforte.models;

import java.util.ArrayList;

public class PresHotels {

    private int nodeId;
    private String country;
    private int hasSpa;
    private PresMaps map;
    private ArrayList<PresGallery> gallery;
    private String hotelName;
/**
 * map and gallery start null, so callers must check getMap and getGallery before using them. The
 * strings start empty and the numbers start at zero.
 */
public PresHotels()
    {
        nodeId=0;
        country="";
        hasSpa=0;
        map=null;
        gallery=null;
        hotelName="";
    }
    public void setNodeId(int nodeId) {
        this.nodeId = nodeId;
    }
    public  void setCountry(String country) {
        this.country = country;
    }
    public void setHasSpa(int hasSpa) {
        this.hasSpa = hasSpa;
    }
    public void setMap(PresMaps map) {
        this.map = map;
    }
    public void setGallery(ArrayList<PresGallery> gallery) {
        this.gallery = gallery;
    }
    public void setHotelName(String hotelName) {
        this.hotelName = hotelName;
    }

    public int getNodeId() {
        return nodeId;
    }
    public  String getCountry() {
        return country;
    }
    public int getHasSpa() {
        return hasSpa;
    }
    public PresMaps getMap() {
        return map;
    }
    public ArrayList<PresGallery> getGallery() {
        return gallery;
    }
    public String getHotelName() {
        return hotelName;
    }
}
