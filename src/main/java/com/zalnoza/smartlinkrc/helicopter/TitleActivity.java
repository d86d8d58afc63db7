/*
 * Builds the title screen in code. A logo, the play, options and help image buttons and an
 * inflated lower panel are stacked in a vertical layout inside a ScrollView. The ScrollView sits
 * in an aspect-ratio layout centered in a root RelativeLayout. Sizes come from LayoutScale, which
 * is updated from the display's long and short sides before any scaled size is read. The menu
 * buttons and the panel share buttonClickListener, each registered with a number from 1 to 4. The
 * three social buttons use socialClickListener, and openLink routes every link through a
 * confirmation dialog. An analytics session spans onCreate to onDestroy.
 */
package com.zalnoza.smartlinkrc.helicopter;

import android.app.AlertDialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zalnoza.smartlinkrc.helicopter.control.StickState;
import com.zalnoza.smartlinkrclib.settings.Prefs;
import com.zalnoza.smartlinkrclib.view.AspectRatioLayout;
import com.zalnoza.smartlinkrclib.view.BitmapUtils;
import com.zalnoza.smartlinkrclib.view.ImageButtonFactory;

public class TitleActivity extends AnalysisActivity
{
	
	private LinearLayout buttonsLayout;
	
	/**
	 * Package-private, like backgroundView and scrollView, so listener classes in this package can
	 * reach it.
	 */
	RelativeLayout contentLayout;

	ImageView backgroundView;

	private ImageButton scrollButton, playButton, helpButton;

	private ImageButton optionsButton;

	private ImageView logoView;

	private int longSide, shortSide;

	private RelativeLayout rootLayout;

	ScrollView scrollView;

	private Button makerSiteButton, youtubeButton, facebookButton;

	/**
	 * Starts false and is set true through markBrowserOpened.
	 */
	boolean browserOpened = false;
	
	/**
	 * Copied from StickState.active when the activity is constructed, and written to Prefs as
	 * TEST_VER at the end of onCreate.
	 */
	boolean testVersion = StickState.active;
	
	/**
	 * Shared by the play, options, help and scroll buttons and by the lower panel; they are
	 * registered with the numbers 1 to 4.
	 */
	private final View.OnClickListener buttonClickListener = new TitleMenuClickListener(this);

	/**
	 * Yes hands the url to TitleLinkClickListener, while Cancel gets only the activity.
	 */
	static void showOpenBrowserDialog(TitleActivity activity, String url)
	{
		new AlertDialog.Builder(activity).setTitle("Open Browser").setMessage("Do you want to open browser?")
			.setPositiveButton("Yes", new TitleLinkClickListener(activity, url)).setNegativeButton("Cancel", new TitleDismissListener(activity)).show();
	}

	/**
	 * A social button's link opens only after the user confirms it in the dialog.
	 */
	void openLink(String url)
	{
		showOpenBrowserDialog(this, url);
	}

	/**
	 * Makes the lower panel as tall as the visible area, so a tap on it scrolls it whole into view.
	 */
	void setLayoutHeight()
	{
		((View)this.backgroundView.getParent()).getLayoutParams().height = this.scrollView.getHeight();
	}

	static void markBrowserOpened(TitleActivity activity)
	{
		activity.browserOpened = true;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		AnalyticsTracker.startSession(this);
		
		Display display = this.getWindowManager().getDefaultDisplay();
		int displayWidth = display.getWidth();
		int displayHeight = display.getHeight();

		// Orders the display sides regardless of orientation. Both 800 by 480 and 480 by 800 give
		// a longSide of 800 and a shortSide of 480, and a square display gives the same value for
		// both.
		this.longSide = (displayWidth > displayHeight) ? displayWidth : displayHeight;
		this.shortSide = (displayWidth >= displayHeight) ? displayHeight : displayWidth;

		// Called before the scaled widths and heights below are read, so the logo and buttons are
		// sized for this display.
		LayoutScale.updateScale(this.longSide, this.shortSide);

		ViewGroup.LayoutParams matchLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

		// create and initialize header
		this.logoView = new ImageView(this);
		this.logoView.setImageBitmap(BitmapUtils.decodeExact(this.getResources(), 2130837557, LayoutScale.getScaledWidth(LayoutScale.logoBounds), LayoutScale.getScaledHeight(LayoutScale.logoBounds)));
		this.logoView.setAdjustViewBounds(true);

		// create and initialize buttons
		this.playButton = new ImageButton(this);
		this.optionsButton = new ImageButton(this);
		this.helpButton = new ImageButton(this);
		// The factory results replace the ImageButtons created just above; each gets its own
		// number, 1 to 4, along with buttonClickListener.
		this.playButton = ImageButtonFactory.createButton(this, 2130837515, 2130837514, LayoutScale.getScaledWidth(LayoutScale.playButtonBounds), LayoutScale
			.getScaledHeight(LayoutScale.playButtonBounds), 1, this.buttonClickListener);
		this.optionsButton = ImageButtonFactory.createButton(this, 2130837513, 2130837512, LayoutScale.getScaledWidth(LayoutScale.optionsButtonBounds), LayoutScale
			.getScaledHeight(LayoutScale.optionsButtonBounds), 2, this.buttonClickListener);
		this.helpButton = ImageButtonFactory.createButton(this, 2130837510, 2130837509, LayoutScale.getScaledWidth(LayoutScale.helpButtonBounds), LayoutScale
			.getScaledHeight(LayoutScale.helpButtonBounds), 3, this.buttonClickListener);
		this.scrollButton = ImageButtonFactory.createButton(this, -1, 2130837643, LayoutScale.getScaledWidth(LayoutScale.scrollButtonBounds), LayoutScale.getScaledHeight(LayoutScale.scrollButtonBounds), 4, this.buttonClickListener);

		// create and initialize the inflated layout below the buttons
		LayoutInflater inflater = LayoutInflater.from(this);
		AbsoluteLayout videoLayout = (AbsoluteLayout)inflater.inflate(2130903100, null);
		// Tagged 4, the same number passed to the factory for scrollButton. Both use
		// buttonClickListener.
		videoLayout.setTag(new Integer(4));
		videoLayout.setOnClickListener(this.buttonClickListener);

		// backgroundView is looked up inside the inflated panel, and setLayoutHeight sets the
		// height of its parent to the ScrollView's height.
		this.backgroundView = (ImageView)videoLayout.findViewById(R.id.videoBgImg);
		videoLayout.getViewTreeObserver().addOnPreDrawListener(new TitleLayoutPreDrawListener(this, videoLayout));

		// compose the layout
		this.buttonsLayout = new LinearLayout(this);
		this.buttonsLayout.setOrientation(LinearLayout.VERTICAL);
		this.buttonsLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		this.buttonsLayout.addView(this.logoView);
		this.buttonsLayout.addView(this.playButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		this.buttonsLayout.addView(this.optionsButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		this.buttonsLayout.addView(this.helpButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// The panel is added last, under the help button, with MATCH_PARENT in both directions.
		this.buttonsLayout.addView(videoLayout, lp);

		// create a layout for vertical scrolling
		this.scrollView = new ScrollView(this);
		this.scrollView.setVerticalScrollBarEnabled(false);
		this.scrollView.setOnTouchListener(new TitleTouchConsumer(this));
		this.scrollView.addView(this.buttonsLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		// create the root layout
		this.contentLayout = new AspectRatioLayout(this);
		// The background bitmap is built at longSide by shortSide pixels.
		this.contentLayout.setBackgroundDrawable(BitmapUtils.createDrawable(this.getResources(), 2130837556, this.longSide, this.shortSide));
		this.contentLayout.addView(this.scrollView, matchLayoutParams);

		RelativeLayout.LayoutParams contentViewParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// contentLayout wraps its content and is centered inside the full-screen root layout.
		contentViewParams.addRule(RelativeLayout.CENTER_IN_PARENT);

		this.rootLayout = new RelativeLayout(this);
		this.rootLayout.addView(this.contentLayout, contentViewParams);

		this.setContentView(this.rootLayout, matchLayoutParams);

		// findViewById searches the content view set just above, so these lookups must come after
		// setContentView or they return null.
		this.makerSiteButton = (Button) this.findViewById(R.id.socialButtonSilverlit);
		this.youtubeButton = (Button) this.findViewById(R.id.socialButtonYoutube);
		this.facebookButton = (Button) this.findViewById(R.id.socialButtonFacebook);

		// socialClickListener is declared at the bottom of the class, but as a field initializer
		// it is already assigned when onCreate runs.
		this.makerSiteButton.setOnClickListener(this.socialClickListener);
		this.youtubeButton.setOnClickListener(this.socialClickListener);
		this.facebookButton.setOnClickListener(this.socialClickListener);
		
		TextView txtVersion = (TextView) this.findViewById(R.id.txtVersion);
		String versionText = this.getResources().getString(2131034114);
		txtVersion.setText(versionText);
		
		
		Prefs.init(TitleActivity.this);
		Prefs.putBoolean("TEST_VER", testVersion);
		
	}

	@Override
	protected void onDestroy()
	{
		// The analytics session started in onCreate is stopped before the superclass tears down;
		// System.gc below only requests a collection.
		AnalyticsTracker.stopSession();
		super.onDestroy();
		System.gc();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// The back key only adds an exitApp analytics call, and both branches return the result of
		// the default key handling.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			AnalyticsTracker.exitApp();
			return super.onKeyDown(keyCode, event);
		}
		else
		{
			return super.onKeyDown(keyCode, event);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
				
	}

	private View.OnClickListener socialClickListener = new TitleSocialClickListener(this);
	
}
