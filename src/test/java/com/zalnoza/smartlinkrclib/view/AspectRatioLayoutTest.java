package com.zalnoza.smartlinkrclib.view;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;

import com.zalnoza.smartlinkrc.helicopter.HelpActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AspectRatioLayoutTest {
	/** The help screen's panel is 3:2 on the default 320x470 screen. */
	@Test
	public void helpPanelIsThreeToTwo() {
		HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
		View panel = ((ViewGroup) ((ViewGroup) help.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
		assertEquals(AspectRatioLayout.class, panel.getClass());
		assertEquals(320, panel.getWidth());
		assertEquals(213, panel.getHeight());
	}
}
