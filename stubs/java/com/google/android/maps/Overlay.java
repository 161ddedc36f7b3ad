package com.google.android.maps;

/**
 * Stand-in for the Maps add-on's Overlay: something laid over the map.
 */
public abstract class Overlay {
}
