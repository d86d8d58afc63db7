/*
 * Receives control events from the helicopter view: stick positions, the touch-lock state, the
 * channel switch and the two action buttons.
 */
package com.zalnoza.smartlinkrc.helicopter.controls;

public interface FlightListener
{
void onThrottle(float value);
void onStickMoved(float throttle, float yaw, float pitch, float roll);
void onEnabled(boolean enabled);
void onChannelSwitch();
void onPrimaryAction();
void onSecondaryAction();
}
