package com.zalnoza.smartlinkrc.helicopter;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;

import com.zalnoza.smartlinkrclib.settings.Prefs;
import com.zalnoza.smartlinkrclib.view.BitmapUtils;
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
	Bitmap[][] galleryBitmapsA = new Bitmap[2][2];
	Bitmap[][] galleryBitmapsB = new Bitmap[2][2];
	Bitmap[] iconBitmaps = new Bitmap[2];
	int controlMode;
	int controlModeDir;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Display display = getWindowManager().getDefaultDisplay();
		// [mode or direction][normal 0, highlighted 1], as in ControlSelectionActivity2.
		int[][] icons = { { R.drawable.control_mode1_icon_normal, R.drawable.control_mode1_icon_highlight },
				{ R.drawable.control_mode2_icon_normal, R.drawable.control_mode2_icon_highlight },
				{ R.drawable.control_direction1_icon_normal, R.drawable.control_direction1_icon_highlight },
				{ R.drawable.control_direction2_icon_normal, R.drawable.control_direction2_icon_highlight },
				{ R.drawable.control_mode_icon_normal, R.drawable.control_mode_icon_highlight } };
		Bitmap[][] targets = { galleryBitmapsA[0], galleryBitmapsA[1], galleryBitmapsB[0], galleryBitmapsB[1], iconBitmaps };
		for (int i = 0; i < icons.length; i++)
			for (int j = 0; j < 2; j++)
				targets[i][j] = BitmapUtils.decodeCenterCrop(getResources(), icons[i][j], 3, 4, display.getWidth(), display.getHeight());

		Prefs.init(this);
		controlMode = Prefs.getInt("ctrlMode", 0);
		controlModeDir = Prefs.getInt("ctrlModeDir", controlModeDir);

		Gallery modeGallery = new ModeGallery(this);
		galleryAdapter = new ControlSelectionAdapter(this, this);
		modeGallery.setAdapter(galleryAdapter);
		modeGallery.setSpacing(0);
		// The start position is 150 plus the stored mode; any mode other than 0 or 1 lands on 152.
		pendingSelection = controlMode == 0 ? 150 : controlMode == 1 ? 151 : 152;
		selectedPosition = pendingSelection;
		modeGallery.setSelection(pendingSelection);
		modeGallery.setOnTouchListener(new ControlSelectionTouchListener(this));
		modeGallery.setOnItemClickListener(new ControlSelectionItemClickListener(this));
		modeGallery.setOnItemSelectedListener(new ControlSelectionItemSelectedListener(this));
		setContentView(modeGallery, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}
}
