/*
 * Auto-scales every view of the layout, then splits the parent width into two equal side-by-side
 * buttons and centres label1 over imageview1. Any view name missing from the views map makes the
 * lookup return null, and the call then throws.
 */
package com.fensano.designerscripts;

import android.view.View;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.LayoutBuilder;
import anywheresoftware.b4a.keywords.LayoutValues;

import java.util.Map;

public class LS_formreklamsettings {
	public static void LS_general (BA ba, View parent, LayoutValues values,
		Map options, Map<String, LayoutBuilder.ViewWrapperAndAnchor> views,
		int width, int height, float scale) throws Exception {
		LayoutBuilder.setScaleRate(0.3d); //Auto Scale Designer Script
		LayoutBuilder.scaleAll(views); //Auto Scale Designer Script
        views.get("btnmentes").vw.setLeft((int)(0d * width));
        views.get("btnmentes").vw.setWidth((int)((0.5d * width) - (0d * width)));
        views.get("btnmegse").vw.setLeft((int)(0.5d * width));
        views.get("btnmegse").vw.setWidth((int)((1.0d * width) - (0.5d * width)));
        // centre label1 horizontally and on the vertical middle of imageview1
        views.get("label1").vw.setLeft((int)((1.0d * width / 2d) - (views.get("label1").vw.getWidth() / 2d)));
        // The sizes of label1 and imageview1 are read after scaleAll, so the scaled sizes are
        // used. For example, an image top of 100, an image height of 300 and a label height of 50
        // give a top of 100 + 150 - 25 = 225.
        views.get("label1").vw.setTop((int)(views.get("imageview1").vw.getTop() + ((views.get("imageview1").vw.getHeight() / 2d) - (views.get("label1").vw.getHeight() / 2d))));
	}
}
