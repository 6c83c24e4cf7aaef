/*
 * Stand-in for a missing interface of the report viewer SDK: what OZLocationManager reports to.
 */
package oz.util;

public interface OZLocationManager$OZLocationOnUpdateListener {

	void onLocationUpdate(double latitude, double longitude, double altitude, double altitudeAccuracy,
			double accuracy, double heading, double speed);

	void onLocationAddressNull();

	void onLocationCommit(boolean isCurrentPosition, boolean isCancel);

	void onLocationAddressUpdate(String buildingName, String mainlyNumber, String subNumber, String roadName,
			String areaName, String dongName, String riName, String fullAddress);

	void onLocationFailed();
}
