/*
 * Sets the auto-scale rate to 0.3 and scales every view of the layout; no position is set by hand.
 */
package com.fensano.designerscripts;

import android.view.View;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.LayoutBuilder;
import anywheresoftware.b4a.keywords.LayoutValues;

import java.util.Map;

public class LS_splash {
	public static void LS_general (BA ba, View parent, LayoutValues values,
		Map options, Map<String, LayoutBuilder.ViewWrapperAndAnchor> views,
		int width, int height, float scale) throws Exception {
		LayoutBuilder.setScaleRate(0.3d); //Auto Scale Designer Script
      // Follows setScaleRate so that the views are scaled at the 0.3 rate.
      LayoutBuilder.scaleAll(views); //Auto Scale Designer Script
	}
}
