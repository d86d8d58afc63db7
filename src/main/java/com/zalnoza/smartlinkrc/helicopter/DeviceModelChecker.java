/*
 * Reports whether the device's Build.MODEL string contains modelKeyword; the match is
 * case-sensitive, and modelKeyword is a public static that can be reassigned.
 */
package com.zalnoza.smartlinkrc.helicopter;

import android.content.Context;
import android.os.Build;

public final class DeviceModelChecker {

	public static String modelKeyword = "TABEO";

	public static boolean matchesDeviceModel(Context context) {
		context.getSystemService(Context.TELEPHONY_SERVICE);
		if (Build.MODEL.contains(modelKeyword)) {
			return true;
		}

		return false;
	}
}
