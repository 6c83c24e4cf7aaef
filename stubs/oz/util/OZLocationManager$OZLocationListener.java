/*
 * Stand-in for a missing class of the report viewer SDK: the LocationListener that
 * OZLocationManager registers. It hands each fix to the update listener and, for a one-time
 * request, commits after the first fix. No address lookup is made (onLocationAddressNull).
 */
package oz.util;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

class OZLocationManager$OZLocationListener implements LocationListener {

	private final String provider;
	private final boolean requestOnWeb;
	private final int updateType;
	private final OZLocationManager$OZLocationOnUpdateListener listener;
	private boolean stopped;

	OZLocationManager$OZLocationListener(OZLocationManager manager, Context context, String provider,
			boolean requestOnWeb, int updateType, OZLocationManager$OZLocationOnUpdateListener listener) {
		this.provider = provider;
		this.requestOnWeb = requestOnWeb;
		this.updateType = updateType;
		this.listener = listener;
	}

	void stop() {
		stopped = true;
	}

	@Override
	public void onLocationChanged(Location loc) {
		if (stopped || listener == null) {
			return;
		}
		listener.onLocationUpdate(loc.getLatitude(), loc.getLongitude(), loc.getAltitude(),
				loc.hasVerticalAccuracy() ? loc.getVerticalAccuracyMeters() : 0, loc.getAccuracy(),
				loc.getBearing(), loc.getSpeed());
		if (requestOnWeb) {
			listener.onLocationAddressNull();
		}
		if (updateType == 0) {
			listener.onLocationCommit(requestOnWeb, false);
		}
	}

	@Override
	public void onProviderDisabled(String name) {
		if (!stopped && listener != null && name.equals(provider)) {
			listener.onLocationFailed();
		}
	}

	@Override
	public void onProviderEnabled(String name) {
	}

	@Override
	public void onStatusChanged(String name, int status, Bundle extras) {
	}
}
