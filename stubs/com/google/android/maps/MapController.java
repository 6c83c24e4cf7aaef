package com.google.android.maps;

/**
 * Stand-in for the Google Maps add-on's MapController: moves the map's center and sets its zoom
 * level (1 to 21).
 */
public class MapController {
	private final MapView mapView;

	MapController(MapView mapView) {
		this.mapView = mapView;
	}

	public void animateTo(GeoPoint point) {
		mapView.center = point;
	}

	/** Sets the zoom level, kept within 1..21, and returns the level now set. */
	public int setZoom(int level) {
		mapView.zoom = Math.max(1, Math.min(21, level));
		return mapView.zoom;
	}
}
