/*
 * Shows the main layout with one button that opens TestSkyDragonActivity.
 */
package com.landatia;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

public class index extends Activity implements View.OnClickListener {
	Button testButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The layout must be set before findViewById can return testButton.
		super.setContentView(R.layout.main);
		testButton = (Button) findViewById(R.id.testButton);
		testButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == testButton) {
			startActivity(new Intent(this, TestSkyDragonActivity.class));
		}
	}

}
