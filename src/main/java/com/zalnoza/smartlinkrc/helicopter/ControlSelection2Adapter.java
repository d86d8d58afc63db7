package com.zalnoza.smartlinkrc.helicopter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.zalnoza.smartlinkrclib.view.BitmapUtils;

final class ControlSelection2Adapter extends BaseAdapter {
	
	final ControlSelectionActivity2 activity;
	private Context context;

	public ControlSelection2Adapter(final ControlSelectionActivity2 activity, final Context c) {
		this.activity = activity;
		context = c;
	}

	// ---returns the number of gallery items---
	@Override
	public final int getCount() {
		// The three modes repeat through 500 positions, and each item maps to its mode by position
		// % 3.
		return 500;
	}

	// ---returns the ID of an item---
	@Override
	public final Object getItem(int position) {
		return position;
	}

	// ---returns the ID of an item---
	@Override
	public final long getItemId(int position) {
		return position;
	}

	// ---returns an ImageView view---
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// A new view is built on every call and convertView is never reused.
		final ImageView imageView = new ImageView(context);
		final int adjustPosition = position % 3;
		imageView.setLayoutParams(new Gallery.LayoutParams(BitmapUtils.dpToPx(context, 280.0f), BitmapUtils.dpToPx(context, 320.0f)));
		// apply the chosen direction to the current control mode
		switch (activity.controlMode) {
		case 0:
			// This runs for every item built, so a direction set by a click survives the rebuild
			// after notifyDataSetChanged.
			activity.defaultModeA = activity.controlModeDir;
			break;
		case 1:
			activity.defaultModeB = activity.controlModeDir;
			break;
		default:
			break;
		}
		if (adjustPosition == 0) {
			// Bitmaps are indexed [direction][active flag], and both indices are only ever 0 or
			// 1.
			if (activity.defaultModeA == 0) {
				imageView.setImageBitmap(activity.galleryBitmapsA[0][activity.modeOneActive]);
			}
			else {
				imageView.setImageBitmap(activity.galleryBitmapsA[1][activity.modeOneActive]);
			}
		}
		else if (adjustPosition == 1) {
			if (activity.defaultModeB == 0) {
				imageView.setImageBitmap(activity.galleryBitmapsB[0][activity.modeTwoActive]);
			}
			else {
				imageView.setImageBitmap(activity.galleryBitmapsB[1][activity.modeTwoActive]);
			}
		}
		else {
			imageView.setImageBitmap(activity.iconBitmaps[activity.modeThreeActive]);
		}
		// highlight the preselected mode once
		if (!activity.touchActive) {
			// The check reads pendingSelection, not position or selectedPosition, so only the first
			// view built while it is 150, 151 or 152 is highlighted. touchActive then stops any
			// later one.
			if (activity.pendingSelection == 150) {
				activity.touchActive = true;
				imageView.setImageBitmap(activity.galleryBitmapsA[activity.defaultModeA][1]);
			}
			else if (activity.pendingSelection == 151) {
				activity.touchActive = true;
				imageView.setImageBitmap(activity.galleryBitmapsB[activity.defaultModeB][1]);
			}
			else if (activity.pendingSelection == 152) {
				activity.touchActive = true;
				imageView.setImageBitmap(activity.iconBitmaps[1]);
			}
		}
		return imageView;
	}
}
