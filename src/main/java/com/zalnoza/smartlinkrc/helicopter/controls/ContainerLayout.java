/*
 * Plain LinearLayout base for the custom button containers, adding no behavior beyond the context
 * constructor.
 */
package com.zalnoza.smartlinkrc.helicopter.controls;

import android.content.Context;
import android.widget.LinearLayout;

public class ContainerLayout extends LinearLayout
{
public ContainerLayout(Context context)
{
	super(context);
	
}
}
