package kr.co.dorvanix.coremis.system;

import android.content.Context;
import android.os.Build;

public class DeviceInfoProvider {
	public DeviceInfoProvider(Context context) {
	}

	public String getOsVersion() {
		return Build.VERSION.RELEASE;
	}

	public String getManufacturer() {
		return Build.MANUFACTURER;
	}

	public String getModel() {
		return Build.MODEL;
	}
}
