/*
 * Builds a left-aligned horizontal row of two bullet icons. hide sets both icons to INVISIBLE,
 * which keeps their layout space, and clears the visible flag. The icons keep Android's default
 * visibility until hide is called.
 */
package com.zalnoza.smartlinkrc.helicopter.controls;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zalnoza.smartlinkrc.R;

public final class IndicatorLayout extends LinearLayout
{
Context context;
ImageView leftIcon;
ImageView rightIcon;
int state;
boolean visible;

public final void hide()
{
	visible = false;
	leftIcon.setVisibility(View.INVISIBLE);
	rightIcon.setVisibility(View.INVISIBLE);
}

public IndicatorLayout(Context context)
{
	super(context);
	this.context = context;
	
	state = 0;
	visible = false;
	
	leftIcon = new ImageView(context);
	rightIcon = new ImageView(context);
	
	leftIcon.setImageResource(R.drawable.bullet_left);
	rightIcon.setImageResource(R.drawable.bullet_right);

	setGravity(android.view.Gravity.LEFT);
	addView(leftIcon, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	addView(rightIcon, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
}
}
