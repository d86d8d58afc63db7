/*
 * Offers a lazily created singleton and a static helper. The helper derives a UUID string from the
 * device id, SIM serial and Android ID, and returns an empty string if any step throws.
 */
package com.zalnoza.smartlinkrclib.settings;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.util.UUID;

public final class DeviceIdProvider {


	private static EmptyHolder emptyHolder=new EmptyHolder();


	private static DeviceIdProvider instance = null;
	
	private DeviceIdProvider() {
		
	}

	public static DeviceIdProvider getInstance() {
		if (instance == null) {
			instance = new DeviceIdProvider();
		}
		return instance;
	}
	
	public static String getDeviceUuid(Activity activity) {
		String deviceId = null;
		final TelephonyManager tm = (TelephonyManager) activity.getBaseContext().getSystemService(Context.TELEPHONY_SERVICE);
		try {
			String tmDevice, tmSerial, androidId;
			tmDevice = tm.getDeviceId();
			// Prefixing "" turns a null result into the text "null", so only tmDevice can be null
			// here, and hashing it then throws into the catch below.
			tmSerial = "" + tm.getSimSerialNumber();
			androidId = "" + android.provider.Settings.Secure.getString(activity.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
			// The Android ID hash fills the high 64 bits. The device id hash is shifted into the
			// upper half of the low 64 bits and ORed with the SIM serial hash.
			UUID deviceUuid = new UUID(androidId.hashCode(), ((long) tmDevice.hashCode() << 32) | tmSerial.hashCode());
			deviceId = deviceUuid.toString();

		} catch (Exception e) {
			e.printStackTrace();
			deviceId = "";
		}
		return deviceId;
	}
	
	

}
