/*
 * Lets the user view and step the throttle curve level shown by a CurveView, whose geometry is
 * derived from the background image's on-screen position. onCreate wires the views and registers a
 * pre-draw listener on the background image, which must be laid out before layoutCurve reads its
 * edges. The level lives in Prefs under curveLevel. layoutCurve loads it into the curve with a
 * default of 3, and onLevelChanged, called by the curve as its LevelListener, stores the new level
 * and swaps the level button's background.
 */
package com.zalnoza.smartlinkrc.helicopter;

import android.content.res.Resources;
import android.graphics.Point;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.zalnoza.smartlinkrclib.settings.Prefs;
import com.zalnoza.smartlinkrclib.view.CurveView;
import com.zalnoza.smartlinkrclib.view.LevelListener;

public class ThrottleCurveActivity extends AnalysisActivity
	implements View.OnClickListener, LevelListener
{
	private CurveView curveView;

	private Button lowerCurveButton;

	private Button raiseCurveButton;

	private Button levelButton;

	private Button closeButton;

	private ImageView backgroundImage;

	/**
	 * Indexed by level minus one, so the valid levels are 1 to 5; a level of 0 or 6 in
	 * onLevelChanged would throw ArrayIndexOutOfBoundsException.
	 */
	private int[] levelDrawables = new int[]{ 2130837877, 2130837876, 2130837875, 2130837878, 2130837879 };

	boolean pending = true;

	int boundsLeft, boundsRight, boundsTop, boundsBottom;
	
	final void layoutCurve()
	{
		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		double widthScale = 1.0f;
		
		this.boundsLeft = this.backgroundImage.getLeft();
		this.boundsRight = this.backgroundImage.getRight();
		this.boundsTop = this.backgroundImage.getTop();
		this.boundsBottom = this.backgroundImage.getBottom();

		// The scale depends on the image width: exactly 423 gives 0.666, below 423 gives 0.5, and
		// anything wider keeps 1.0.
		int width = this.boundsRight-this.boundsLeft;
		if (width == 423){
			widthScale = 0.666;
	
		}
		if (width < 423){
			widthScale = 0.5;
	
		}
		
		// Centers a region 635 scaled pixels wide on the screen. Example: widthPixels 800,
		// heightPixels 480 and scale 1.0 give diffx 82.5, startx 112, starty 430, endx 642 and
		// endy 150, so the curve runs up from lower left to upper right.
		double diffx = (dm.widthPixels-635.0*widthScale)*0.5;

		int startx = (int)(30*widthScale+diffx);
		int starty = (int)(dm.heightPixels-50*widthScale);
		int endx = (int)(startx+530*widthScale);
		int endy = (int)(starty-280*widthScale);

		// With the example values, the vertical bounds passed are 135 and 421.
		this.curveView.setBounds((int)(endy*0.9),(int)(starty*0.98));

		Point startPoint = new Point(startx, starty);
		this.curveView.setStartPoint(startPoint);

		Point endPoint = new Point(endx, endy);
		this.curveView.setEndPoint(endPoint);

		// The control point starts at the midpoint of the start and end points, which is 377 by
		// 290 in the example.
		Point controlPoint = new Point((int)((startx+endx)*0.5),(int)((starty+endy)*0.5));
		this.curveView.setControlPoint(controlPoint);

		Prefs.init(this);
		int index = Prefs.getInt("curveLevel", 3);
		this.curveView.setLevel(index);
	}

	@Override
	public final void onLevelChanged(int level)
	{
		Prefs.init(this);
		Prefs.putInt("curveLevel", level);
		Resources res = this.getResources();
		this.levelButton.setBackgroundDrawable(res.getDrawable(this.levelDrawables[level-1]));
	}

	@Override
	public void onClick(View view)
	{
		// Despite their ids, btnReset lowers the level and btnDefault raises it.
		if (view == this.lowerCurveButton)
		{
			this.curveView.decreaseLevel();
		}
		else if (view == this.raiseCurveButton)
		{
			this.curveView.increaseLevel();
		}
		else if (view == this.closeButton)
		{
			finish();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.setContentView(2130903041);

		this.backgroundImage = (ImageView)this.findViewById(R.id.imgBackground);
		this.backgroundImage.getViewTreeObserver().addOnPreDrawListener(new ThrottleCurvePreDrawListener(this));

		this.curveView = (CurveView)super.findViewById(R.id.curve);
		this.curveView.setLevelListener(this);

		this.lowerCurveButton = (Button)super.findViewById(R.id.btnReset);
		this.raiseCurveButton = (Button)super.findViewById(R.id.btnDefault);
		this.levelButton = (Button)super.findViewById(R.id.btnLevel);
		this.closeButton = (Button)super.findViewById(R.id.btnClose);

		this.lowerCurveButton.setOnClickListener(this);
		this.raiseCurveButton.setOnClickListener(this);
		this.closeButton.setOnClickListener(this);
	}
}
