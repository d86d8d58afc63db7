package com.zalnoza.smartlinkrc.helicopter;

import android.app.Activity;

/**
 * Base of the app's screens. It sets no content and requests no window feature: each screen does
 * both in its own onCreate, and tracks its own page views through AnalyticsTracker.
 */
public class AnalysisActivity extends Activity {
}
