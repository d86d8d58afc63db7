/*
 * Holds quantized roll, pitch, yaw and throttle steps and a small frame counter. update clamps
 * each axis to -1..1 and converts it to an integer step. It stores all four only when at least one
 * differs, so its return value can gate sending a new command. reset zeroes the steps and the held
 * flag.
 */
package com.zalnoza.smartlinkrc.helicopter.control;

public final class StickState
{
private int yawIndex;
private int pitchIndex;
private int rollIndex;
private int throttleIndex;
private boolean held;
private int frame;

final int pitchSteps = 5;
final int rollSteps = 2;
final int minStep = 0;
final int throttleSteps = 8;
final int yawSteps = 13;
final int pitchRange = 19;
final int rollRange = 18;
final int yawRange = 20;
final int throttleRange = 15;
final int pitchOffset = 16;
final int yawOffset = 31;
final int rollOffset = 15;
final int throttleOffset = 15;
final int pitchLimit = 16;
final int rollLimit = 16;
final int frameLimit = 100;
final int holdSteps = 2;
final int repeatSteps = 2;
final int frameCount = 7;
public final int frameStep = 2;
public static boolean active = false;

public StickState()
{
	reset();
}

private static float clamp(float value)
{
	return value > 1f ? 1f : value < -1f ? -1f : value;
}

public final int getFrame()
{
	return frame;
}

public final void setFrame(int frame)
{
	this.frame = frame;
}

public final void setHeld(boolean held)
{
	this.held = held;
}

// quantizes the stick positions and reports whether any of them changed
public final boolean update(float roll, float pitch, float yaw, float throttle)
{
	boolean changed = false;
	roll = clamp(roll);
	pitch = clamp(pitch);
	yaw = clamp(yaw);
	throttle = clamp(throttle);

	// Roll maps -1..1 onto 0..31: -1 gives 0, 0 gives round(15.5) = 16, and 1 gives 31. Throttle,
	// pitch and yaw scale by 16 for positive input and 15 for negative, so they span -15..16.
	// Example: throttle 0.5 gives 8 and -0.5 gives round(-7.5) = -7.
	final int rollNext = Math.round(31f * (roll + 1f) / 2f);
	final int throttleNext = Math.round((throttle > 0f ? 16f : 15f) * throttle);
	int pitchNext = 0;
	int yawNext = 0;

	// pitch and yaw are only taken over while the roll step is not zero
	if(rollNext != 0)
	{
		pitchNext = Math.round((pitch > 0f ? 16f : 15f) * pitch);
		yawNext = Math.round((yaw > 0f ? 16f : 15f) * yaw);
	}

	// All four steps are replaced together, so the next call compares against the whole last
	// accepted set.
	if(rollNext != rollIndex || pitchNext != pitchIndex || yawNext != yawIndex || throttleNext != throttleIndex)
	{
		rollIndex = rollNext;
		pitchIndex = pitchNext;
		yawIndex = yawNext;
		throttleIndex = throttleNext;
		changed = true;
	}

	return changed;
}

/**
 * A roll step of 0 means roll input at -1, the same case in which update forces pitch and yaw to
 * 0.
 */
public final boolean isRollActive()
{
	return rollIndex != 0;
}

public final void reset()
{
	rollIndex = 0;
	pitchIndex = 0;
	yawIndex = 0;
	throttleIndex = 0;
	held = false;
}

/**
 * From a start of 0 or 1 this alternates 0 and 1. Any value above 1 set through setFrame becomes 0
 * on the next call, while a negative value counts up by one per call.
 */
public final int advanceFrame()
{
	frame++;
	if(frame > 1)
		frame = 0;

	return frame;
}
}
