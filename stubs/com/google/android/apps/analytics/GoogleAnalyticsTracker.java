// Stand-in for the analytics service's tracker, which can't be had here: it records what it is given in the log and sends nothing.
package com.google.android.apps.analytics;

import android.content.Context;
import android.util.Log;

/**
 * Each method only writes a log line; unlike the real tracker, nothing is stored or sent to the
 * analytics service.
 */
public class GoogleAnalyticsTracker {
	private static final String TAG = "AnalyticsStandIn";
	private static final GoogleAnalyticsTracker INSTANCE = new GoogleAnalyticsTracker();

	public static GoogleAnalyticsTracker getInstance() {
		return INSTANCE;
	}

	/** Starts a session for the account id. */
	public void startNewSession(String accountId, Context context) {
		Log.i(TAG, "start session " + accountId);
	}

	/** Dispatches what was tracked. */
	public void dispatch() {
		Log.i(TAG, "dispatch");
	}

	/** Stops the session. */
	public void stopSession() {
		Log.i(TAG, "stop session");
	}

	public void e() {
		Log.i(TAG, "e");
	}

	public void setCustomVar(int index, String name, String value) {
		Log.i(TAG, "custom var " + index + " " + name + "=" + value);
	}

	public void trackPageView(String page) {
		Log.i(TAG, "page view " + page);
	}

	public void trackEvent(String category, String action, String label, int value) {
		Log.i(TAG, "event " + category + "/" + action + "/" + label + "/" + value);
	}
}
