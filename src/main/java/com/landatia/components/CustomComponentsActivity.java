package com.landatia.components;

import android.app.Activity;
import android.os.Bundle;

public class CustomComponentsActivity extends Activity {
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Only calls super; no layout is set here.
        super.onCreate(savedInstanceState);
    }
}
