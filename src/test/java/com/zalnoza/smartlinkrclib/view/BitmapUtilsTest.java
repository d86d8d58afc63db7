/*
 * Builds the mode gallery while Build.VERSION.SDK reads 15 and walks its window, checking that
 * image views show bitmaps and that none of them has been recycled.
 */
package com.zalnoza.smartlinkrclib.view;

import static org.junit.Assert.*;

import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zalnoza.smartlinkrc.helicopter.ControlSelectionActivity2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class BitmapUtilsTest {
	/** Counts the image views under view that show a bitmap, failing on a recycled one. */
	private static int pictures(View view) {
		int n = 0;
		// Only BitmapDrawables count; other views are only descended into.
		if (view instanceof ImageView && ((ImageView) view).getDrawable() instanceof BitmapDrawable) {
			assertFalse(((BitmapDrawable) ((ImageView) view).getDrawable()).getBitmap().isRecycled());
			n++;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
			n += pictures(((ViewGroup) view).getChildAt(i));
		return n;
	}

	/** Below API 16 the mode gallery's pictures, already 3:4 at their size, are not recycled. */
	@Test
	public void galleryPicturesLiveBelowApi16() {
		String sdk = Build.VERSION.SDK;
		// Only the SDK string field changes and SDK_INT keeps its value; the finally restores the
		// string for later tests in the JVM.
		ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK", "15");
		try {
			ControlSelectionActivity2 gallery = Robolectric.buildActivity(ControlSelectionActivity2.class).setup().get();
			// More than zero, so a gallery with no bitmap pictures fails too.
			assertTrue(pictures(gallery.getWindow().getDecorView()) > 0);
		} finally {
			ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK", sdk);
		}
	}
}
