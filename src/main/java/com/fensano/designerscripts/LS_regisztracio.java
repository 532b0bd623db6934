/*
 * Auto-scales every view, then moves btnmegse to the right half of the parent width. The left half
 * is not set here, so whatever sits there keeps its scaled position.
 */
package com.fensano.designerscripts;

import android.view.View;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.LayoutBuilder;
import anywheresoftware.b4a.keywords.LayoutValues;

import java.util.Map;

public class LS_regisztracio {
	public static void LS_general (BA ba, View parent, LayoutValues values,
		Map options, Map<String, LayoutBuilder.ViewWrapperAndAnchor> views,
		int width, int height, float scale) throws Exception {
		LayoutBuilder.setScaleRate(0.3d); //Auto Scale Designer Script
      LayoutBuilder.scaleAll(views); //Auto Scale Designer Script

        // With a width of 720, btnmegse starts at 360 and is 360 pixels wide.
        views.get("btnmegse").vw.setLeft((int)(0.5d * width));
        views.get("btnmegse").vw.setWidth((int)((1.0d * width) - (0.5d * width)));
	}
}
