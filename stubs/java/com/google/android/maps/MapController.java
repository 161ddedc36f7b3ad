package com.google.android.maps;

/**
 * Stand-in for the Maps add-on's MapController: keeps the centre and zoom it is given.
 */
public class MapController {

	GeoPoint center;
	int zoom = 1;

	public void animateTo(GeoPoint point) {
		center = point;
	}

	public int setZoom(int zoomLevel) {
		zoom = zoomLevel;
		return zoom;
	}
}
