/*
 * Callback through which a ChannelToggle click asks for the on or off transition, chosen by the
 * toggle's current flag.
 */
package com.zalnoza.smartlinkrc.helicopter.controls;

public interface ToggleListener
{
void onToggleOn();
void onToggleOff();
}
