/*
 * Builds a full-screen help menu: a header image above two image buttons in a vertical column,
 * inside a scroll view on an aspect-ratio layout with a screen-sized background, centred in a root
 * layout. HelpLayoutMetrics.updateScale must run with the screen width before any getScaledWidth
 * or getScaledHeight call, since every size here comes from those. Both buttons share
 * HelpClickListener, and the scroll view's touches go to HelpTouchListener.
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

public class HelpActivity extends AnalysisActivity {

	private RelativeLayout rootLayout;
	private RelativeLayout ratioLayout;
	private LinearLayout contentLayout;
	private ScrollView scrollView;

	private ImageView headerImage;
	private ImageButton tutorialButton;
	private ImageButton instructionButton;

	private int screenWidth;
	private int screenHeight;

	/**
	 * One listener instance serves both buttons; the number passed with each button, 1 or 2, is
	 * what sets them apart.
	 */
	private final View.OnClickListener clickListener = new HelpClickListener(
			this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The no-title feature is requested before setContentView, which Android requires for
		// window features to take effect.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		Display display = getWindowManager().getDefaultDisplay();
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();

		HelpLayoutMetrics.updateScale(screenWidth);

		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);

		headerImage = new ImageView(this);
		headerImage
				.setImageBitmap(BitmapUtils.decodeExact(
						getResources(),
						2130837604,
						HelpLayoutMetrics.getScaledWidth(HelpLayoutMetrics.headerBounds),
						HelpLayoutMetrics
								.getScaledHeight(HelpLayoutMetrics.headerBounds)));
		headerImage.setAdjustViewBounds(true);

		tutorialButton = ImageButtonFactory.createButton(this,
				2130837608, 2130837607,
				HelpLayoutMetrics.getScaledWidth(HelpLayoutMetrics.tutorialButtonBounds),
				HelpLayoutMetrics
						.getScaledHeight(HelpLayoutMetrics.tutorialButtonBounds), 1,
				clickListener);
		// Adds 35 pixels of top padding inside the tutorial button, pushing its image down from
		// the header.
		tutorialButton.setPadding(0, 35, 0, 0);

		instructionButton = ImageButtonFactory
				.createButton(
						this,
						2130837606,
						2130837605,
						HelpLayoutMetrics
								.getScaledWidth(HelpLayoutMetrics.instructionButtonBounds),
						HelpLayoutMetrics
								.getScaledHeight(HelpLayoutMetrics.instructionButtonBounds),
						2, clickListener);

		contentLayout = new LinearLayout(this);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		contentLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		contentLayout.addView(headerImage);
		contentLayout.addView(tutorialButton);
		contentLayout.addView(instructionButton);

		// Only the scrollbar is hidden and scrolling still works; the content uses WRAP_CONTENT
		// height so the column may grow past the screen and scroll.
		scrollView = new ScrollView(this);
		scrollView.setVerticalScrollBarEnabled(false);
		scrollView.setOnTouchListener(new HelpTouchListener(this));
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
		layoutParams2.addRule(RelativeLayout.CENTER_IN_PARENT);
		rootLayout = new RelativeLayout(this);
		rootLayout.addView(ratioLayout, layoutParams2);

		// The root gets FILL_PARENT params while the ratio layout inside stays centred at its own
		// size.
		setContentView(rootLayout, layoutParams);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// System.gc only requests a collection after the base teardown; the runtime may ignore it.
		System.gc();
	}

}
