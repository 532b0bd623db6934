/*
 * Sets the auto-scale rate and splits the parent width into three columns for lblbsz, lblkeltdat
 * and lblbrutto. The columns use the same 1%, 33% and 66% boundaries as the label rows in
 * LS_szamlalista.
 */
package com.fensano.designerscripts;

import android.view.View;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.LayoutBuilder;
import anywheresoftware.b4a.keywords.LayoutValues;

import java.util.Map;

public class LS_szamlalistasor {
	public static void LS_general (BA ba, View parent, LayoutValues values,
		Map options, Map<String, LayoutBuilder.ViewWrapperAndAnchor> views,
		int width, int height, float scale) throws Exception {
		LayoutBuilder.setScaleRate(0.3d); //Auto Scale Designer Script
        views.get("lblbsz").vw.setLeft((int)(0.01d * width));
        // With a width of 720, truncation gives left edges of 7, 237 and 475 and widths of 230,
        // 237 and 244.
        views.get("lblbsz").vw.setWidth((int)((0.33d * width) - (0.01d * width)));
        views.get("lblkeltdat").vw.setLeft((int)(0.33d * width));
        views.get("lblkeltdat").vw.setWidth((int)((0.66d * width) - (0.33d * width)));
        views.get("lblbrutto").vw.setLeft((int)(0.66d * width));
        views.get("lblbrutto").vw.setWidth((int)((1.0d * width) - (0.66d * width)));
	}
}
