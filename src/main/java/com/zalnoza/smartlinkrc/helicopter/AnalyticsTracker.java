/*
 * Reports app usage to Google Analytics through one shared GoogleAnalyticsTracker, with every
 * method static. startSession must run first: it records the start time, opens the session and
 * attaches device model, OS version, app version and device id as custom variables. trackConnect
 * stamps a connect time that trackDisconnect measures against. exitApp measures from the session
 * start. Every tracking call dispatches at once rather than waiting for a batch.
 */
package com.zalnoza.smartlinkrc.helicopter;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.zalnoza.smartlinkrclib.settings.DeviceIdProvider;

import java.util.Date;

public final class AnalyticsTracker {
	private static String trackingId = "UA-00000000-0";

	private static GoogleAnalyticsTracker tracker = GoogleAnalyticsTracker.getInstance();

	/**
	 * startTime is read by exitApp and connectTime by trackDisconnect; disconnectTime and exitTime
	 * only keep the latest stamp.
	 */
	private static Date startTime, connectTime, disconnectTime, exitTime;

	private static String deviceModel, osVersion, deviceId, appVersion;

	private static Activity currentActivity;

	/**
	 * Whole seconds, truncated toward zero, so 2500 ms gives 2, and the result is negative when
	 * date2 is earlier. A null date throws inside the try and yields 0.
	 */
	private static int secondsBetween(Date date1, Date date2) {
		try {
			long diffInMilliseconds = date2.getTime() - date1.getTime();

			return (int) (diffInMilliseconds / 1000);
		}
		catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
	}

	/**
	 * Never returns null: a null or empty versionName, or a failed package lookup, all give "".
	 */
	private static String getVersionName(Context context) {
		String versionName = "";
		try {
			versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			if ((versionName != null) && (versionName.length() > 0)) {
				return versionName;
			}
			versionName = "";
		}
		catch (Exception e) {
			Log.e("VersionInfo", "Exception", e);
			versionName = "";
		}

		return versionName;
	}

	public static void stopSession() {
		Log.e("stopSession","stopSession");
		tracker.stopSession();
	}

	/**
	 * Must precede exitApp, which subtracts the startTime set here. The four custom variables use
	 * slots 1 to 4.
	 */
	public static void startSession(Activity activity) {
		currentActivity = activity;

		startTime = new Date(System.currentTimeMillis());

		deviceModel = Build.MODEL;
		osVersion = Build.VERSION.RELEASE;
		appVersion = getVersionName(currentActivity);
		
		DeviceIdProvider deviceIdProvider = DeviceIdProvider.getInstance();
		deviceId = deviceIdProvider.getDeviceUuid(currentActivity);
		Log.e("enterApp", " " + deviceModel + "|" + osVersion + "|" + appVersion);

		tracker.e();
		tracker.startNewSession(trackingId, activity);
		tracker.setCustomVar(1, "UDID", deviceId);
		tracker.setCustomVar(2, "device", deviceModel);
		tracker.setCustomVar(3, "android", osVersion);
		tracker.setCustomVar(4, "appVersion", appVersion);
		tracker.dispatch();

		Log.e("startNewSeesion", " " + deviceId + "|" + deviceModel + "|" + osVersion + "|" + appVersion);
	}

	public static void trackPageView(String page) {
		tracker.trackPageView(page);
		tracker.dispatch();
	}

	private static void trackEvent(String category, String action, String label, int value) {
		tracker.trackEvent(category, action, label, value);
		tracker.dispatch();
	}

	/**
	 * The duration bucket becomes the event action and the raw seconds its value, so a 45 s
	 * session sends action "30-299" with value 45.
	 */
	public static void exitApp() {
		exitTime = new Date(System.currentTimeMillis());
		int seconds = (int) (exitTime.getTime() - startTime.getTime()) / 1000;

		String durationBucket = getDurationBucket(seconds);
		Log.e("exitApp", " " + seconds + "|" + durationBucket);
		trackEvent("exit", durationBucket, "HelicopterApp", seconds);
	}

	/**
	 * Modes 0, 1 and 2 pick their own path and any other value falls back to "/GestureJoystick",
	 * so mode 7 logs like mode 0.
	 */
	public static void trackConnect(int mode) {
		connectTime = new Date(System.currentTimeMillis());

		String modeString = "";
		if (mode == 0) {
			modeString = "/GestureJoystick";
		}
		else if (mode == 1) {
			modeString = "/GestureSingleHand";
		}
		else if (mode == 2) {
			modeString = "/GestureTwoHand";
		}
		else {
			modeString = "/GestureJoystick";
		}
		Log.e("connect", modeString);

		// The category joins "connect" with the mode path, such as "connect/GestureSingleHand" for
		// mode 1, and the value is always -1.
		trackEvent("connect"+modeString, "Helicopter_Examplecorp SmartLink Helicopter(3ch)", "HelicopterApp", -1);
	}

	/**
	 * Zero seconds gives "0-29"; negative seconds fall through to "1800+", the same as 1800 and
	 * above. For example, 45 gives "30-299" and 600 gives "600-1799".
	 */
	private static String getDurationBucket(int seconds) {
		String bucket = "";
		if (seconds >= 0 && seconds <= 29) {
			bucket = "0-29";
		} else if (seconds > 29 && seconds <= 299) {
			bucket = "30-299";
		} else if (seconds > 299 && seconds <= 599) {
			bucket = "300-599";
		} else if (seconds > 599 && seconds <= 1799) {
			bucket = "600-1799";
		} else {
			bucket = "1800+";
		}
		return bucket;
	}

	public static void trackDisconnect(int mode) {
		String modeString = "";
		if (mode == 0) {
			modeString = "/GestureJoystick";
		}
		else if (mode == 1) {
			modeString = "/GestureSingleHand";
		}
		else if (mode == 2) {
			modeString = "/GestureTwoHand";
		}
		else {
			modeString = "/GestureJoystick";
		}

		disconnectTime = new Date(System.currentTimeMillis());

		// Without an earlier trackConnect, connectTime is null and secondsBetween returns 0,
		// giving bucket "0-29". Repeated disconnects all measure from the same connect stamp.
		int seconds = secondsBetween(connectTime, disconnectTime);
		String durationBucket = getDurationBucket(seconds);
		Log
				.e("disConnect", modeString + "|" + seconds + "|"
						+ durationBucket);

		// A 400 s connection sends action "300-599" with value 400.
		trackEvent("disconnect"+modeString, durationBucket, "HelicopterApp", seconds);
	}
}
