/*
 * Single-method callback through which the custom buttons report a click, passing the button
 * container as the view.
 */
package com.zalnoza.smartlinkrc.helicopter.controls;

import android.view.View;

public interface ButtonListener
{
void buttonWasClicked(View v);
}
