/*
 * Builds a mode-picking screen: a gallery of control-mode pictures with a menu button laid over
 * it, both in an aspect-ratio container centred in the window. onCreate decodes the pictures into
 * the shared arrays and reads the stored mode ("ctrlMode") and direction ("ctrlModeDir") from
 * Prefs. It then places the gallery on the matching start position and hands touch, item-click and
 * item-selected events to separate listener classes built with this activity. The adapter and
 * listeners receive the activity itself, and most fields are package-private, so they are within
 * those classes' reach. onDestroy recycles every bitmap array.
 */
package com.zalnoza.smartlinkrc.helicopter;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zalnoza.smartlinkrclib.settings.Prefs;
import com.zalnoza.smartlinkrclib.view.AspectRatioLayout;
import com.zalnoza.smartlinkrclib.view.BitmapUtils;
import com.zalnoza.smartlinkrclib.view.ModeGallery;

public class ControlSelectionActivity2 extends AnalysisActivity {
    private Gallery modeGallery;
    private ImageButton modeButton;
    private RelativeLayout rootLayout;
    private AspectRatioLayout galleryContainer;
    private LinearLayout controlsLayout;
	private Display display;
	View selectedView;
    ControlSelection2Adapter galleryAdapter;
    int defaultModeA=1;
    int defaultModeB=1;
    int modeOneActive=0;
    int modeTwoActive=0;
    int modeThreeActive=0;
    private int defaultState=1;

	private Bitmap[] selectionBitmaps = new Bitmap[3];
	private Bitmap[] buttonBitmaps = new Bitmap[2];
	boolean touchActive = false;
	int pendingSelection=0;
	
    /**
     * Two rows of [normal, highlight] pictures each, filled by decodeModeIcons: galleryBitmapsA
     * from the control_mode resources and galleryBitmapsB from the control_direction resources.
     */
    Bitmap[][] galleryBitmapsA = new Bitmap[2][2];
    Bitmap[][] galleryBitmapsB = new Bitmap[2][2];
    Bitmap[] iconBitmaps = new Bitmap[2];
    int controlMode;
    int controlModeDir;
    int selectedPosition;
    /**
     * Recycles each bitmap in the array. A null array, null entries and already-recycled bitmaps
     * are all skipped, so arrays that were never filled, or a second call, do no harm.
     */
    private static void recycleBitmaps(Bitmap[] bitmaps) {
    	if (bitmaps != null){
			for(Bitmap bmp : bitmaps)
				if ((bmp != null) && ( !bmp.isRecycled()))
					bmp.recycle();
    	}
    }
	
    /**
     * Decodes the gallery's mode pictures into the given arrays; ControlSelectionActivity shows the
     * same ones.
     */
    static void decodeModeIcons(Activity activity, Display defaultDisplay, Bitmap[][] galleryBitmapsA, Bitmap[][] galleryBitmapsB, Bitmap[] iconBitmaps) {
    	// Every picture goes through BitmapUtils.decodeCenterCrop with the same 3 and 4 arguments
    	// and the current display width and height. Column 0 gets the _normal resource and column
    	// 1 the _highlight one. The arrays passed in must be at least 2x2, and iconBitmaps at
    	// least 2 long, or these writes throw ArrayIndexOutOfBoundsException.
    	Resources resources = activity.getResources();
    	galleryBitmapsA[0][0] = BitmapUtils.decodeCenterCrop(resources, R.drawable.control_mode1_icon_normal, 3,4, defaultDisplay.getWidth(),defaultDisplay.getHeight());
    	galleryBitmapsA[0][1] = BitmapUtils.decodeCenterCrop(resources, R.drawable.control_mode1_icon_highlight, 3,4, defaultDisplay.getWidth(),defaultDisplay.getHeight());
    	galleryBitmapsA[1][0] = BitmapUtils.decodeCenterCrop(resources, R.drawable.control_mode2_icon_normal, 3,4, defaultDisplay.getWidth(),defaultDisplay.getHeight());
    	galleryBitmapsA[1][1] = BitmapUtils.decodeCenterCrop(resources, R.drawable.control_mode2_icon_highlight, 3,4, defaultDisplay.getWidth(),defaultDisplay.getHeight());

    	galleryBitmapsB[0][0] = BitmapUtils.decodeCenterCrop(resources, R.drawable.control_direction1_icon_normal, 3,4, defaultDisplay.getWidth(),defaultDisplay.getHeight());
    	galleryBitmapsB[0][1] = BitmapUtils.decodeCenterCrop(resources, R.drawable.control_direction1_icon_highlight, 3,4, defaultDisplay.getWidth(),defaultDisplay.getHeight());
    	galleryBitmapsB[1][0] = BitmapUtils.decodeCenterCrop(resources, R.drawable.control_direction2_icon_normal, 3,4, defaultDisplay.getWidth(),defaultDisplay.getHeight());
    	galleryBitmapsB[1][1] = BitmapUtils.decodeCenterCrop(resources, R.drawable.control_direction2_icon_highlight, 3,4, defaultDisplay.getWidth(),defaultDisplay.getHeight());

    	// The control_mode_icon pair uses the same order, normal first and highlight second.
    	iconBitmaps[0] = BitmapUtils.decodeCenterCrop(resources, R.drawable.control_mode_icon_normal, 3,4, defaultDisplay.getWidth(),defaultDisplay.getHeight());
    	iconBitmaps[1] = BitmapUtils.decodeCenterCrop(resources, R.drawable.control_mode_icon_highlight, 3,4, defaultDisplay.getWidth(),defaultDisplay.getHeight());
    }

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
	  super.onConfigurationChanged(newConfig);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View spacer = new View(this);
		
		modeGallery = new ModeGallery(this);
		Display defaultDisplay = getWindowManager().getDefaultDisplay();

    	// The picture arrays are filled here, before the adapter is created and attached further
    	// down.
    	decodeModeIcons(this, defaultDisplay, galleryBitmapsA, galleryBitmapsB, iconBitmaps);
		
        Prefs.init(this);
        controlMode = (Prefs.getInt("ctrlMode",0));
        Prefs.init(this);
        // The fallback is controlModeDir's own value, which is still the int default 0 at this
        // point, so a missing key gives direction 0.
        controlModeDir = (Prefs.getInt("ctrlModeDir",controlModeDir));

        ControlSelectionClickListener controlSelectListener = new ControlSelectionClickListener(this);
        //Create the menu button selection state list drawable
        StateListDrawable selectionBg = new StateListDrawable();
        // StateListDrawable uses the first state set that matches. The selected, pressed and
        // focused entries therefore come first, and the empty set, which matches anything, must
        // stay last as the normal fallback.
        selectionBg.addState(new int[] { android.R.attr.state_selected }, getResources().getDrawable(R.drawable.menu_button_selected));
        selectionBg.addState(new int[] { android.R.attr.state_pressed }, getResources().getDrawable(R.drawable.menu_button_selected));
        selectionBg.addState(new int[] { android.R.attr.state_focused }, getResources().getDrawable(R.drawable.menu_button_selected));
        selectionBg.addState(new int[] { }, getResources().getDrawable(R.drawable.menu_button_normal));  

        modeButton = new ImageButton(this);
        modeButton.setImageDrawable(selectionBg);
        modeButton.setAdjustViewBounds(true);
        modeButton.setPadding(0, 0, 0, 0);
        modeButton.setBackgroundColor(Color.TRANSPARENT);
        modeButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        modeButton.setTag(new Integer(0));
        modeButton.setOnClickListener(controlSelectListener);

        galleryAdapter = new ControlSelection2Adapter(this, this);
        modeGallery.setAdapter(galleryAdapter);
		display = getWindowManager().getDefaultDisplay();
        modeGallery.setSpacing(0);      

		// The start position is 150 plus the stored mode. Any mode other than 0 or 1 lands on 152.
		// pendingSelection mirrors the gallery's initial selection.
		if (controlMode == 0){
		    modeGallery.setSelection(150);
		    pendingSelection =150;
		}else if (controlMode == 1){
		    modeGallery.setSelection(151);
		    pendingSelection =151;
		}else {
		    modeGallery.setSelection(152);
		    pendingSelection =152;
		}
        // Touch, item-click and item-selected events each go to a listener that holds this
        // activity and can read and change its package-private fields.
        modeGallery.setOnTouchListener(new ControlSelection2TouchListener(this));
        
        modeGallery.setOnItemClickListener(new ControlSelection2ItemClickListener(this));
        modeGallery.setOnItemSelectedListener(new ControlSelection2ItemSelectedListener(this));

        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        RelativeLayout.LayoutParams childLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        childLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        
        controlsLayout = new LinearLayout(this);
        controlsLayout.setOrientation(LinearLayout.VERTICAL);
        controlsLayout.setGravity(Gravity.CENTER_HORIZONTAL);

        // Both children are 1 px tall with weights 516 and 124, so the leftover height is split
        // about 516:124. In a 640 px tall layout the spacer takes roughly 516 px, which pushes the
        // button into the bottom 124 px.
        LinearLayout.LayoutParams linearLayoutParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 1, 516);
        controlsLayout.addView(spacer, linearLayoutParams1);
        LinearLayout.LayoutParams linearLayoutParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 1, 124);
        controlsLayout.addView(modeButton, linearLayoutParams2);

        
		// The gallery and the button column are both added at full size to the same aspect-ratio
		// container, with the button column added second.
		galleryContainer = new AspectRatioLayout(this);
		galleryContainer.addView(modeGallery, layoutParams);
		galleryContainer.addView(controlsLayout, layoutParams);
		
		rootLayout = new RelativeLayout(this);
		// The container wraps its content and is centred in the root layout.
		rootLayout.addView(galleryContainer, childLayoutParams);
		
		setContentView(rootLayout, layoutParams);		
	}
	@Override
	protected void onDestroy() {
		// Bitmaps are recycled before super.onDestroy, and System.gc is then asked to reclaim
		// their memory.
		recycleBitmaps(buttonBitmaps);
		recycleBitmaps(selectionBitmaps);
		recycleBitmaps(galleryBitmapsA[0]);
		recycleBitmaps(galleryBitmapsA[1]);
		recycleBitmaps(galleryBitmapsB[0]);
		recycleBitmaps(galleryBitmapsB[1]);
		recycleBitmaps(iconBitmaps);
		super.onDestroy();
		System.gc();
	}
}
