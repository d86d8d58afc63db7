/*
 * Supplies five fixed layout presets, each holding rectangles and points for the sticks and the
 * toggle. The constructor packs thirteen floats into an outer rect, an inner rect, a throttle
 * center, a yaw offset and a pitch offset whose y is always 0. All fields are public and can be
 * reassigned.
 */
package com.zalnoza.smartlinkrc.helicopter.layout;

import android.graphics.PointF;
import android.graphics.RectF;

public final class ControlLayout
{
/**
 * Presets 0 and 1 mirror each other left to right: the outer rect spans 0.5..1.0 in one and 0..0.5
 * in the other, with throttle center x at 0.75 versus 0.25. Presets 2 to 4 set the yaw offset to
 * (0, 0).
 */
public static final ControlLayout[] presets = new ControlLayout[] {
		new ControlLayout(0.5f, 0.2f, 1.0f, 1.0f,
				0.0f, 0.2f, 0.5f, 0.8f,
				0.75f, 0.6f,
				0.25f, 0.6f, 0.6f),
		new ControlLayout(0.0f, 0.2f, 0.5f, 1.0f,
				0.5f, 0.2f, 1.0f, 0.8f,
				0.25f, 0.6f,
				0.75f, 0.6f, 0.6f), 
		new ControlLayout(0.6510417f, (250.0f / 1280.0f), 0.90625f, 1.0f,
				(120.0f / 1280.0f), 0.196875f, 0.5520833f, 0.884375f,
				0.77916664f, 0.5046875f,
				0.0f, 0.0f, 0.6f), 
		new ControlLayout((120.0f / 1280.0f), (250.0f / 1280.0f), 0.34895834f, 1.5f,
				0.44791666f, 0.196875f, 0.90625f, 0.884375f,
				0.22083333f, 0.5046875f,
				0.0f, 0.0f, 0.6f),
				
				new ControlLayout(0.15625f, 160f/768, 0.84375f, 1.5f,
						0.15625f, 264f/768f, 0.84375f, 512f/768,
						0.5f, 0.5f,
						0.0f, 0.0f, 0.7f), 
	};

public RectF outerRect;
public RectF innerRect;
public PointF throttleCenter;
public PointF yawOffset;
public PointF pitchOffset;
public PointF togglePosition;

private ControlLayout(float outerLeft, float outerTop, float outerRight, float outerBottom,
						float innerLeft, float innerTop, float innerRight, float innerBottom,
						float throttleCenterX, float throttleCenterY,
						float yawOffsetX, float yawOffsetY, float pitchOffsetX)
{
	outerRect = new RectF(outerLeft, outerTop, outerRight, outerBottom);
	innerRect = new RectF(innerLeft, innerTop, innerRight, innerBottom);
	throttleCenter = new PointF(throttleCenterX, throttleCenterY);
	yawOffset = new PointF(yawOffsetX, yawOffsetY);
	// Only an x is taken for pitch; y is fixed at 0.
	pitchOffset = new PointF(pitchOffsetX, 0.0f);
	// The channel toggle sits at the same place in every preset: 0.2 on x and 0 on y.
	togglePosition = new PointF(0.2f, 0.0f);
}

}
