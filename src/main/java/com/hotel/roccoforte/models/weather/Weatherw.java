package com.hotel.roccoforte.models.weather;

/**
 * Weather data kept by DataHelper; nothing in the app reads its content.
 */
public class Weatherw {
}
