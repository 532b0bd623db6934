/*
 * Auto-scales every view, then places btnvissza across the right half of the parent width. Because
 * this runs after scaleAll, the button's left edge and width come from the width fractions rather
 * than from the scaled values.
 */
package com.fensano.designerscripts;

import android.view.View;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.LayoutBuilder;
import anywheresoftware.b4a.keywords.LayoutValues;

import java.util.Map;

public class LS_formtorzsek {
	public static void LS_general (BA ba, View parent, LayoutValues values,
		Map options, Map<String, LayoutBuilder.ViewWrapperAndAnchor> views,
		int width, int height, float scale) throws Exception {
		LayoutBuilder.setScaleRate(0.3d); //Auto Scale Designer Script
      LayoutBuilder.scaleAll(views); //Auto Scale Designer Script
        views.get("btnvissza").vw.setLeft((int)(0.5d * width));
        views.get("btnvissza").vw.setWidth((int)((1.0d * width) - (0.5d * width)));
	}
}
