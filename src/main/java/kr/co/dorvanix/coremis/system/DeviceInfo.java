/*
 * Reads the telephony identifiers once at construction and replaces missing ones with the "null"
 * marker string. It then picks a network type: WIFI when no mobile network info exists or when the
 * phone number or SIM serial is the marker, and MOBILE otherwise. Finally it reads the Wi-Fi MAC
 * address and, under WIFI, uses it as the device id.
 */
package kr.co.dorvanix.coremis.system;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

/**
 * 단말 정보(디바이스 id, 전화번호, SIM 시리얼, 맥어드레스)를 읽는 클래스.
 * 
 */
public class DeviceInfo {
	private final String EMPTY_DEVICE_ID = "000000000000000";
	private final String NULL_VALUE = "null";

	public final static int TYPE_DEFAULT = 1;
	public final static int TYPE_WIFI = 2;
	public final static int TYPE_MOBILE = 3;

	private Context context;
	private ConnectivityManager connectivityManager;
	private TelephonyManager telephonyManager;
	private WifiManager wifiManager;

	//네트워크 타입 
	private int networkType;

	// 디바이스 정보
	private String deviceId;
	private String phoneNumber;
	private String simSerialNumber;
	private String macAddress;

	public DeviceInfo(Context context) {
		this.context = context;
		this.connectivityManager = (ConnectivityManager) this.context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		this.telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		this.wifiManager = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);

		// All values are read once here, so the getters return a snapshot that never refreshes.
		loadDeviceInfo();
	}

	/**
	 * 단말 정보 얻기.
	 */
	private void loadDeviceInfo() {
		deviceId = telephonyManager.getDeviceId();
		phoneNumber = telephonyManager.getLine1Number();
		simSerialNumber = telephonyManager.getSimSerialNumber();

		// With no device id, all three fields become the marker, even if a number or SIM serial
		// was read.
		if (deviceId == null) {
			deviceId = NULL_VALUE;
			phoneNumber = NULL_VALUE;
			simSerialNumber = NULL_VALUE;
		} else {
			if (phoneNumber == null && simSerialNumber == null) {
				phoneNumber = NULL_VALUE;
				simSerialNumber = NULL_VALUE;
			} else if (phoneNumber == null) {

			} else if (simSerialNumber == null) {
				simSerialNumber = NULL_VALUE;
			}
		}

		this.networkType = TYPE_DEFAULT;

		// The check for missing mobile network info comes first, so a device without it is WIFI
		// whatever its SIM values are.
		if (connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) == null) {
			this.networkType = TYPE_WIFI;
		} else if (NULL_VALUE.equals(phoneNumber)
				|| NULL_VALUE.equals(simSerialNumber)) {
			this.networkType = TYPE_WIFI;
		} else {
			if (connectivityManager
					.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null) {
				this.networkType = TYPE_MOBILE;
			}
		}

		// The MAC is read after the network type is chosen, because the type decides whether the
		// MAC replaces the device id.
		this.macAddress = readWifiMacAddress();

		if (networkType == TYPE_WIFI) {
			// 와이파이의 경우 맥어드레스를 디바이스 id로 대치함
			deviceId = this.macAddress;
		}
	}

	public String getDeviceId() {
		return deviceId;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public String getSimSerialNumber() {
		return simSerialNumber;
	}

	public String getMacAddress() {
		return macAddress;
	}

	public int getNetworkType() {
		return networkType;
	}

	/**
	 * 디바이스 id가 세팅되어 있지 않은지 검사
	 * 
	 * @return
	 */
	public boolean isDeviceIdEmpty() {
		// This is true only for an exact match, so the "null" marker or a MAC address counts as
		// not empty.
		return EMPTY_DEVICE_ID.equals(deviceId);
	}

	/**
	 * 와이파이 맥어드레스 주소 얻기
	 * 
	 * @return
	 */
	private String readWifiMacAddress() {
		boolean initState = wifiManager.isWifiEnabled();

		if (!initState) { // 와이파이가 꺼져 있으면, 강제로 켜준다.
			wifiManager.setWifiEnabled(true);
		}

		WifiInfo wifiInfo;
		String macAddress = null;
		int tries = 0;

		// Polls every 100 ms, with at most 50 reads (about 5 seconds). After the last try it
		// returns whatever was read last.
		do {
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
			}

			wifiInfo = wifiManager.getConnectionInfo();

			if (wifiInfo == null) {
				macAddress = NULL_VALUE;
			} else {
				macAddress = wifiInfo.getMacAddress();
			}

		} while ((macAddress == null || NULL_VALUE.equals(macAddress)) && ++tries < 50);

		// Puts Wi-Fi back in the state it was in before the forced enable.
		wifiManager.setWifiEnabled(initState);
		return macAddress;
	}
}
