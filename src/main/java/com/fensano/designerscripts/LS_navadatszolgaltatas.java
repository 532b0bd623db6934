/*
 * Auto-scales every view, then splits the parent width between btnexport on the left and btnvissza
 * on the right.
 */
package com.fensano.designerscripts;

import android.view.View;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.LayoutBuilder;
import anywheresoftware.b4a.keywords.LayoutValues;

import java.util.Map;

public class LS_navadatszolgaltatas {
	public static void LS_general (BA ba, View parent, LayoutValues values,
		Map options, Map<String, LayoutBuilder.ViewWrapperAndAnchor> views,
		int width, int height, float scale) throws Exception {
		LayoutBuilder.setScaleRate(0.3d); //Auto Scale Designer Script
      LayoutBuilder.scaleAll(views); //Auto Scale Designer Script
        views.get("btnexport").vw.setLeft((int)(0d * width));
        // The width is the right-edge fraction minus the left-edge fraction, truncated to int.
        // With a width of 1080, each button gets 540 pixels and btnvissza starts at 540.
        views.get("btnexport").vw.setWidth((int)((0.5d * width) - (0d * width)));
        views.get("btnvissza").vw.setLeft((int)(0.5d * width));
        views.get("btnvissza").vw.setWidth((int)((1.0d * width) - (0.5d * width)));
	}
}
