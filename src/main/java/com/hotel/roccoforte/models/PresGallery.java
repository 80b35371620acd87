/*
 * Holds one gallery image's source and its height and width. These start as an empty source with
 * zero height and width until the setters fill them.
 */
package com.hotel.roccoforte.models;

public class PresGallery {
    private String ImageSrc;
    private int Height;
    private int Width;
    public PresGallery()
    {
        ImageSrc="";
        Height=0;
        Width=0;
    }
    public void setImageSrc(String src) {
        this.ImageSrc = src;
    }
    public void setHeight(int h) {
        this.Height = h;
    }
    public void setWidth(int w) {
        this.Width = w;
    }

    public String getImageSrc() {
        return ImageSrc;
    }
    public int getHeight() {
        return Height;
    }
    public int getWidth() {
        return Width;
    }
}
