/*
 * Auto-scales every view, then lays out two rows of three labels and one row of two buttons across
 * the parent width. The label columns start at 1%, 33% and 66% of the width, and each ends at the
 * next boundary or at the right edge. The lblbszh row and the lblo row use the same fractions, so
 * their columns line up. Only left edges and widths are set, so vertical placement stays as
 * scaled.
 */
package com.fensano.designerscripts;

import android.view.View;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.LayoutBuilder;
import anywheresoftware.b4a.keywords.LayoutValues;

import java.util.Map;

public class LS_szamlalista {
	public static void LS_general (BA ba, View parent, LayoutValues values,
		Map options, Map<String, LayoutBuilder.ViewWrapperAndAnchor> views,
		int width, int height, float scale) throws Exception {
		LayoutBuilder.setScaleRate(0.3d); //Auto Scale Designer Script
      LayoutBuilder.scaleAll(views); //Auto Scale Designer Script
        views.get("lblbszh").vw.setLeft((int)(0.01d * width));
        // With a width of 1000, lblbszh spans 10 to 330, lblkeltdat spans 330 to 660 and lblbrutto
        // spans 660 to 1000.
        views.get("lblbszh").vw.setWidth((int)((0.33d * width) - (0.01d * width)));
        views.get("lblkeltdat").vw.setLeft((int)(0.33d * width));
        views.get("lblkeltdat").vw.setWidth((int)((0.66d * width) - (0.33d * width)));
        views.get("lblbrutto").vw.setLeft((int)(0.66d * width));
        views.get("lblbrutto").vw.setWidth((int)((1.0d * width) - (0.66d * width)));

        views.get("btnexport").vw.setLeft((int)(0d * width));
        views.get("btnexport").vw.setWidth((int)((0.5d * width) - (0d * width)));
        views.get("btnvissza").vw.setLeft((int)(0.5d * width));
        views.get("btnvissza").vw.setWidth((int)((1.0d * width) - (0.5d * width)));
        views.get("lblonetto").vw.setLeft((int)(0.01d * width));
		views.get("lblonetto").vw.setWidth((int)((0.33d * width) - (0.01d * width)));
        views.get("lbloafa").vw.setLeft((int)(0.33d * width));
        views.get("lbloafa").vw.setWidth((int)((0.66d * width) - (0.33d * width)));
        views.get("lblobrutto").vw.setLeft((int)(0.66d * width));
		views.get("lblobrutto").vw.setWidth((int)((1.0d * width) - (0.66d * width)));
	}
}
