/*
 * Shows a full-screen, scrollable menu of six image buttons under a header image.
 * InstructionLayoutMetrics.updateScale receives the screen width first, and every image and button
 * then takes its width and height from that class's bounds, so this call order matters. The column
 * sits in a scroll view inside an aspect-ratio layout with a screen-sized background, centred in a
 * relative root. All six buttons share InstructionClickListener, and touches on the scroll view go
 * to InstructionTouchListener.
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

public class HelpInstructionActivity extends AnalysisActivity {

	private RelativeLayout rootLayout;
	private RelativeLayout ratioLayout;
	private LinearLayout contentLayout;
	private ScrollView scrollView;
	private ImageView headerImage;
	private ImageButton firstButton;
	private ImageButton secondButton;
	private ImageButton thirdButton;
	private ImageButton fourthButton;
	private ImageButton fifthButton;
	private ImageButton sixthButton;

	private int screenWidth;
	private int screenHeight;

	/**
	 * A single listener handles all six buttons; besides their images and bounds, each button gets
	 * its own number from 1 to 6 when it is created.
	 */
	private final View.OnClickListener clickListener = new InstructionClickListener(
			this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// FLAG_FULLSCREEN hides the status bar, and the no-title request comes before
		// setContentView, as Android requires.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		Display display = getWindowManager().getDefaultDisplay();
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();

		// Must run before the getScaled calls below; only the width is passed in.
		InstructionLayoutMetrics.updateScale(screenWidth);

		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);

		headerImage = new ImageView(this);
		headerImage
				.setImageBitmap(BitmapUtils.decodeExact(
						getResources(),
						2130837622,
						InstructionLayoutMetrics
								.getScaledWidth(InstructionLayoutMetrics.headerBounds),
						InstructionLayoutMetrics
								.getScaledHeight(InstructionLayoutMetrics.headerBounds)));
		// Adjusting view bounds lets the header ImageView resize to keep the bitmap's aspect
		// ratio.
		headerImage.setAdjustViewBounds(true);

		// Each button takes a pair of drawable ids, its scaled width and height from its own
		// bounds entry, its number and the shared listener.
		firstButton = ImageButtonFactory
				.createButton(
						this,
						2130837582,
						2130837581,
						InstructionLayoutMetrics
								.getScaledWidth(InstructionLayoutMetrics.button1Bounds),
						InstructionLayoutMetrics
								.getScaledHeight(InstructionLayoutMetrics.button1Bounds),
						1, clickListener);

		secondButton = ImageButtonFactory
				.createButton(
						this,
						2130837853,
						2130837852,
						InstructionLayoutMetrics
								.getScaledWidth(InstructionLayoutMetrics.button2Bounds),
						InstructionLayoutMetrics
								.getScaledHeight(InstructionLayoutMetrics.button2Bounds),
						2, clickListener);

		thirdButton = ImageButtonFactory
				.createButton(
						this,
						2130837747,
						2130837746,
						InstructionLayoutMetrics
								.getScaledWidth(InstructionLayoutMetrics.button3Bounds),
						InstructionLayoutMetrics
								.getScaledHeight(InstructionLayoutMetrics.button3Bounds),
						3, clickListener);

		fourthButton = ImageButtonFactory
				.createButton(
						this,
						2130837900,
						2130837899,
						InstructionLayoutMetrics
								.getScaledWidth(InstructionLayoutMetrics.button4Bounds),
						InstructionLayoutMetrics
								.getScaledHeight(InstructionLayoutMetrics.button4Bounds),
						4, clickListener);

		fifthButton = ImageButtonFactory
				.createButton(
						this,
						2130837902,
						2130837901,
						InstructionLayoutMetrics
								.getScaledWidth(InstructionLayoutMetrics.button5Bounds),
						InstructionLayoutMetrics
								.getScaledHeight(InstructionLayoutMetrics.button5Bounds),
						5, clickListener);

		sixthButton = ImageButtonFactory
				.createButton(
						this,
						2130837905,
						2130837904,
						InstructionLayoutMetrics
								.getScaledWidth(InstructionLayoutMetrics.button6Bounds),
						InstructionLayoutMetrics
								.getScaledHeight(InstructionLayoutMetrics.button6Bounds),
						6, clickListener);

		// Children are added top to bottom in this order with the header first, so list position
		// follows button number.
		contentLayout = new LinearLayout(this);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		contentLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		contentLayout.addView(headerImage);
		contentLayout.addView(firstButton);
		contentLayout.addView(secondButton);
		contentLayout.addView(thirdButton);
		contentLayout.addView(fourthButton);
		contentLayout.addView(fifthButton);
		contentLayout.addView(sixthButton);

		// The scrollbar is hidden, and WRAP_CONTENT height lets the column exceed the viewport and
		// scroll.
		scrollView = new ScrollView(this);
		scrollView.setVerticalScrollBarEnabled(false);
		scrollView.setOnTouchListener(new InstructionTouchListener(this));
		scrollView.addView(contentLayout, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		// The aspect-ratio layout gets a background decoded at the full screen width and height
		// and is filled by the scroll view.
		ratioLayout = new AspectRatioLayout(this);
		ratioLayout.setBackgroundDrawable(BitmapUtils.createDrawable(
				getResources(), 2130837556, screenWidth,
				screenHeight));
		ratioLayout.addView(scrollView, layoutParams);

		RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// CENTER_IN_PARENT with WRAP_CONTENT keeps the ratio layout at its own size in the middle
		// of the root.
		layoutParams2.addRule(RelativeLayout.CENTER_IN_PARENT);
		rootLayout = new RelativeLayout(this);
		rootLayout.addView(ratioLayout, layoutParams2);

		setContentView(rootLayout, layoutParams);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// System.gc only asks for a collection after the base teardown; the runtime may ignore it.
		System.gc();
	}
}
