package com.google.android.maps;

import android.app.Activity;

/**
 * Stand-in for the Google Maps add-on's MapActivity (the add-on is not served; no map is drawn).
 */
public abstract class MapActivity extends Activity {

	protected abstract boolean isRouteDisplayed();
}
