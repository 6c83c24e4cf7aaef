package com.google.android.maps;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Stand-in for the Google Maps add-on's MapView (a Google service and renderer, not served): a
 * plain layout that holds the map's center and zoom and the views added over it; it draws no map.
 */
public class MapView extends FrameLayout {
	GeoPoint center = null;
	int zoom = 1;
	private final MapController controller = new MapController(this);

	public MapView(Context context) {
		super(context);
	}

	public MapController getController() {
		return controller;
	}
}
