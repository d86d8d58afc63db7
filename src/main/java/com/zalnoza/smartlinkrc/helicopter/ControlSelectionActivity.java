/*
 * Sets up a full-screen ModeGallery for choosing the control mode. onCreate first decodes the mode
 * icons into the three bitmap arrays and reads the stored mode and direction from Prefs. It then
 * builds a ControlSelectionAdapter on this activity and selects the stored mode. Last, it attaches
 * touch, click and selection listeners; each one receives this activity and works through its
 * shared fields.
 */
package com.zalnoza.smartlinkrc.helicopter;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;

import com.zalnoza.smartlinkrclib.settings.Prefs;
import com.zalnoza.smartlinkrclib.view.ModeGallery;

/**
 * The control-mode gallery that Options opens for a result: the same gallery as
 * ControlSelectionActivity2, without its start button. A tap or a swipe stores ctrlMode and
 * ctrlModeDir at once, so back returns to Options, which redraws the mode in onActivityResult.
 */
public class ControlSelectionActivity extends AnalysisActivity {
	ControlSelectionAdapter galleryAdapter;
	int defaultModeA = 1;
	int defaultModeB = 1;
	int modeOneActive = 0;
	int modeTwoActive = 0;
	int modeThreeActive = 0;
	boolean touchActive = false;
	int pendingSelection;
	int selectedPosition;
	View selectedView;
	/**
	 * Each 2x2 array starts empty. It is handed to decodeModeIcons in onCreate before the adapter
	 * is created.
	 */
	Bitmap[][] galleryBitmapsA = new Bitmap[2][2];
	Bitmap[][] galleryBitmapsB = new Bitmap[2][2];
	Bitmap[] iconBitmaps = new Bitmap[2];
	int controlMode;
	int controlModeDir;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Display display = getWindowManager().getDefaultDisplay();
		ControlSelectionActivity2.decodeModeIcons(this, display, galleryBitmapsA, galleryBitmapsB, iconBitmaps);

		// Prefs.init must run before the reads below.
		Prefs.init(this);
		controlMode = Prefs.getInt("ctrlMode", 0);
		// controlModeDir still holds its default of 0 here, so an unset ctrlModeDir also reads as
		// 0.
		controlModeDir = Prefs.getInt("ctrlModeDir", controlModeDir);

		Gallery modeGallery = new ModeGallery(this);
		galleryAdapter = new ControlSelectionAdapter(this, this);
		modeGallery.setAdapter(galleryAdapter);
		modeGallery.setSpacing(0);
		// The start position is 150 plus the stored mode; any mode other than 0 or 1 lands on 152.
		pendingSelection = controlMode == 0 ? 150 : controlMode == 1 ? 151 : 152;
		// selectedPosition starts at the same position as the pending selection, so the two agree
		// before any listener fires.
		selectedPosition = pendingSelection;
		modeGallery.setSelection(pendingSelection);
		modeGallery.setOnTouchListener(new ControlSelectionTouchListener(this));
		modeGallery.setOnItemClickListener(new ControlSelectionItemClickListener(this));
		modeGallery.setOnItemSelectedListener(new ControlSelectionItemSelectedListener(this));
		setContentView(modeGallery, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}
}
