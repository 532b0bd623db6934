/*
 * Sets the auto-scale rate to 0.3 and then scales every view in the layout. No view is positioned
 * by hand.
 */
package com.fensano.designerscripts;

import android.view.View;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.LayoutBuilder;
import anywheresoftware.b4a.keywords.LayoutValues;

import java.util.Map;

public class LS_searchtemplate {
	public static void LS_general (BA ba, View parent, LayoutValues values,
		Map options, Map<String, LayoutBuilder.ViewWrapperAndAnchor> views,
		int width, int height, float scale) throws Exception {
		LayoutBuilder.setScaleRate(0.3d); //Auto Scale Designer Script
      // Placed after setScaleRate so that the scaling applies the 0.3 rate.
      LayoutBuilder.scaleAll(views); //Auto Scale Designer Script
	}
}
