/*
 * Decodes drawable resources into bitmaps and resizes them in one of several ways: by scale
 * factors, to an exact size, to fit a bounding box, or to a centered crop of a given ratio.
 * createDrawable chains these: decodeCenterCrop calls decodeScaledToFit, which reads the source
 * size with decodeBounds and then has decodeExact decode and resize. Before Jelly Bean, each
 * intermediate bitmap is recycled by hand once a new bitmap has replaced it.
 */
package com.zalnoza.smartlinkrclib.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.util.DisplayMetrics;

public final class BitmapUtils {
	public static int dpToPx(Context context, float dp) {
		float density = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to the nearest pixel: 3dp at density 1.5 gives 4.5 +
		// 0.5, so 5px.
		return (int) (dp * density + 0.5f);
	}

	public static Bitmap decodeScaled(Resources resources, int resourceId,
			float scaleFactorX, float scaleFactorY) {
		boolean atLeastJellyBean = isJellyBeanOrLater();
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The source is treated as default density and the target is the device density, so the
		// decoder scales by density before the scale factors apply.
		options.inDensity = DisplayMetrics.DENSITY_DEFAULT;
		options.inScreenDensity = resources.getDisplayMetrics().densityDpi;
		options.inTargetDensity = resources.getDisplayMetrics().densityDpi;
		options.inPurgeable = true;
		options.inPreferredConfig = Bitmap.Config.ALPHA_8;
		// Factors of exactly 1 skip the extra resize pass.
		if (scaleFactorX == 1 && scaleFactorY == 1) {
			return BitmapFactory.decodeResource(resources, resourceId, options);
		} else {
			Bitmap unscaledBitmap = BitmapFactory.decodeResource(resources, resourceId, options);
			Bitmap scaledBitmap = Bitmap.createScaledBitmap(unscaledBitmap,
						(int) (options.outWidth * scaleFactorX),
						(int) (options.outHeight * scaleFactorY), false); 
			// The intermediate bitmap is recycled by hand only below API 16, unless the scale kept
			// its size and returned it.
			if(!atLeastJellyBean && scaledBitmap != unscaledBitmap) {
				unscaledBitmap.recycle();
			}
			return scaledBitmap;
		}
	}

	public static Bitmap decodeCenterCrop(Resources resources, int resourceId,
			int ratioX, int ratioY, int boundingWidth, int boundingHeight) {
		Bitmap scaledBitmap;

		boolean atLeastJellyBean = isJellyBeanOrLater();
		
		// A zero or negative bounding size means there is no box, so the whole density-scaled
		// resource is cropped.
		if (boundingWidth <= 0 || boundingHeight <= 0) {
			scaledBitmap = decodeScaled(resources, resourceId, 1f, 1f); 
		} else {
			scaledBitmap = decodeScaledToFit(resources, resourceId, boundingWidth,
					boundingHeight);
		}

		int width = scaledBitmap.getWidth();
		int height = scaledBitmap.getHeight();

		// Width is the widest slice whose height keeps ratioX:ratioY, and height is derived back
		// from that width. A 1000x500 bitmap at 960:640 gives 750x500, taken from x 125, y 0.
		// Multiplying before dividing keeps integer precision.
		int croppedWidth = Math.min(height * ratioX / ratioY, width);
		int croppedHeight = Math.min(croppedWidth * ratioY / ratioX, height);

		int croppedX = (width - croppedWidth) / 2;
		int croppedY = (height - croppedHeight) / 2;

		Bitmap croppedBitmap = Bitmap.createBitmap(scaledBitmap, croppedX,
				croppedY, croppedWidth, croppedHeight);

		// A crop of the whole bitmap returns it, so it is then kept.
		if(!atLeastJellyBean && croppedBitmap != scaledBitmap) {
			scaledBitmap.recycle();
		}
		
		System.gc();
		
		return croppedBitmap;
	}

	public static Point decodeBounds(Resources resources, int resourceId) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Only the out fields are filled, and no pixel data is allocated, so the returned bitmap
		// is ignored.
		options.inJustDecodeBounds = true;
		options.inDensity = DisplayMetrics.DENSITY_DEFAULT;
		options.inScreenDensity = DisplayMetrics.DENSITY_DEFAULT;
		options.inPreferredConfig = Bitmap.Config.ALPHA_8;
		BitmapFactory.decodeResource(resources, resourceId, options);
		
		return new Point(options.outWidth, options.outHeight); 
	}

	public static BitmapDrawable createDrawable(Resources resources,
			int resourceId, int maxWidth, int maxHeight) {
		// The ratio is fixed at 960:640, which is 3:2.
		Bitmap bitmap = decodeCenterCrop(resources, resourceId, 960, 640,
				maxWidth, maxHeight);
		return new BitmapDrawable(bitmap);
	}
	
	private static boolean isJellyBeanOrLater() {
		try {
			// Build.VERSION.SDK is a string. An unparseable value counts as Jelly Bean or later,
			// so nothing is then recycled by hand.
			int sdkVersion = Integer.valueOf(Build.VERSION.SDK);
			return sdkVersion >= Build.VERSION_CODES.JELLY_BEAN;
		}
		catch(NumberFormatException ex) {
			return true;
		}
	}



	public static Bitmap decodeScaledToFit(Resources resources, int resourceId,
			int boundingWidth, int boundingHeight) {
		Point bounds = decodeBounds(resources, resourceId);
		// Fits the source inside the box without enlarging it. A 960x640 resource in a 480x480 box
		// gives width min(960, 480, 480*960/640 = 720) = 480, and height 640*480/960 = 320.
		int targetWidth = Math.min(Math.min(bounds.x, boundingWidth),
				Math.min(bounds.y, boundingHeight) * bounds.x / bounds.y);
		Point targetBounds = new Point(targetWidth, bounds.y * targetWidth / bounds.x);

		return decodeExact(resources, resourceId, targetBounds.x,
				targetBounds.y);
	}

	public static Bitmap decodeExact(Resources resources, int resourceId, int width,
			int height) {
		boolean atLeastJellyBean = isJellyBeanOrLater();
	
		BitmapFactory.Options options = new BitmapFactory.Options();
		// All three densities equal the default, so no density scaling occurs and width and height
		// are exact pixel sizes.
		options.inDensity = DisplayMetrics.DENSITY_DEFAULT;
		options.inScreenDensity = DisplayMetrics.DENSITY_DEFAULT;
		options.inTargetDensity = DisplayMetrics.DENSITY_DEFAULT;
		options.inPurgeable = true;
		options.inPreferredConfig = Bitmap.Config.ALPHA_8;
		Bitmap unscaledBitmap = BitmapFactory.decodeResource(resources, resourceId, 
				options); 
		// Filtering is off, so the resize samples the nearest pixel without smoothing.
		Bitmap scaledBitmap = Bitmap.createScaledBitmap(unscaledBitmap, width, height, 
				false);
		// A scale to the decoded size returns the same bitmap, so it is then kept.
		if(!atLeastJellyBean && scaledBitmap != unscaledBitmap) {
			unscaledBitmap.recycle();
		}
		System.gc();
		return scaledBitmap;
	}
}
