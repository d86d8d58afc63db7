/*
 * Shows a full-screen, scrollable menu with a header image and three image buttons in a vertical
 * column. TutorialLayoutMetrics.updateScale receives both the screen width and height before any
 * scaled size is read, so it must stay first. The column lives in a scroll view inside an
 * aspect-ratio layout with a background at screen size, centred in the root. TutorialClickListener
 * handles all three buttons, and TutorialTouchListener gets the scroll view's touches.
 */
package com.zalnoza.smartlinkrc.helicopter;

import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.zalnoza.smartlinkrclib.view.AspectRatioLayout;
import com.zalnoza.smartlinkrclib.view.BitmapUtils;
import com.zalnoza.smartlinkrclib.view.ImageButtonFactory;

public class HelpTutorialActivity extends AnalysisActivity {

	private RelativeLayout rootLayout;
	private RelativeLayout ratioLayout;
	private LinearLayout contentLayout;
	private ScrollView scrollView;

	private ImageView headerImage;
	private ImageButton singleHandButton;
	private ImageButton twoHandsButton;
	private ImageButton joystickButton;

	private int screenWidth;
	private int screenHeight;

	/**
	 * The buttons share this listener; each one carries a different number, 1 to 3.
	 */
	private final View.OnClickListener clickListener = new TutorialClickListener(
			this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Must precede setContentView, because Android applies window features only before content
		// is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		Display display = getWindowManager().getDefaultDisplay();
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();

		TutorialLayoutMetrics.updateScale(screenWidth, screenHeight);

		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);

		headerImage = new ImageView(this);
		headerImage
				.setImageBitmap(BitmapUtils.decodeExact(
						getResources(),
						2130837903,
						TutorialLayoutMetrics
								.getScaledWidth(TutorialLayoutMetrics.headerBounds),
						TutorialLayoutMetrics
								.getScaledHeight(TutorialLayoutMetrics.headerBounds)));
		// Adjusting view bounds lets the header ImageView size itself to the bitmap's aspect
		// ratio.
		headerImage.setAdjustViewBounds(true);

		// Button numbers follow list order: single hand 1, two hands 2, joystick 3.
		singleHandButton = ImageButtonFactory
				.createButton(
						this,
						2130837900,
						2130837899,
						TutorialLayoutMetrics
								.getScaledWidth(TutorialLayoutMetrics.singleHandButtonBounds),
						TutorialLayoutMetrics
								.getScaledHeight(TutorialLayoutMetrics.singleHandButtonBounds),
						1, clickListener);

		twoHandsButton = ImageButtonFactory
				.createButton(
						this,
						2130837902,
						2130837901,
						TutorialLayoutMetrics
								.getScaledWidth(TutorialLayoutMetrics.twoHandsButtonBounds),
						TutorialLayoutMetrics
								.getScaledHeight(TutorialLayoutMetrics.twoHandsButtonBounds),
						2, clickListener);

		joystickButton = ImageButtonFactory
				.createButton(
						this,
						2130837905,
						2130837904,
						TutorialLayoutMetrics
								.getScaledWidth(TutorialLayoutMetrics.joystickButtonBounds),
						TutorialLayoutMetrics
								.getScaledHeight(TutorialLayoutMetrics.joystickButtonBounds),
						3, clickListener);
		// 30 pixels of top padding inside the first button push its image away from the header;
		// setting it before the view is attached still works, since padding is used at layout.
		singleHandButton.setPadding(0, 30, 0, 0);

		contentLayout = new LinearLayout(this);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		contentLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		contentLayout.addView(headerImage);
		contentLayout.addView(singleHandButton);
		contentLayout.addView(twoHandsButton);
		contentLayout.addView(joystickButton);

		scrollView = new ScrollView(this);
		scrollView.setVerticalScrollBarEnabled(false);
		// The scrollbar is hidden, but the WRAP_CONTENT content height lets the column scroll past
		// the screen edge.
		scrollView.setOnTouchListener(new TutorialTouchListener(this));
		scrollView.addView(contentLayout, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		ratioLayout = new AspectRatioLayout(this);
		ratioLayout.setBackgroundDrawable(BitmapUtils.createDrawable(
				getResources(), 2130837556, screenWidth,
				screenHeight));
		ratioLayout.addView(scrollView, layoutParams);

		RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The ratio layout keeps its own size and is centred in the root.
		layoutParams2.addRule(RelativeLayout.CENTER_IN_PARENT);
		rootLayout = new RelativeLayout(this);
		rootLayout.addView(ratioLayout, layoutParams2);

		setContentView(rootLayout, layoutParams);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// System.gc is only a request made after teardown.
		System.gc();
	}
}
