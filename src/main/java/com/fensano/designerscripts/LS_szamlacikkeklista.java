/*
 * Sets the auto-scale rate and lays three buttons across the parent width in fixed fractions, with
 * a gap of 5% of the width between neighbours. This method does not call scaleAll.
 */
package com.fensano.designerscripts;

import android.view.View;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.LayoutBuilder;
import anywheresoftware.b4a.keywords.LayoutValues;

import java.util.Map;

public class LS_szamlacikkeklista {
	public static void LS_general (BA ba, View parent, LayoutValues values,
		Map options, Map<String, LayoutBuilder.ViewWrapperAndAnchor> views,
		int width, int height, float scale) throws Exception {
		LayoutBuilder.setScaleRate(0.3d); //Auto Scale Designer Script
        views.get("btnujtermek").vw.setLeft((int)(0d * width));
        views.get("btnujtermek").vw.setWidth((int)((0.3d * width) - (0d * width)));
        views.get("btnujtermcsop").vw.setLeft((int)(0.35d * width));
        // With a width of 1000, btnujtermek spans 0 to 300, btnujtermcsop spans 350 to 650 and
        // btnvissza spans 700 to 1000.
        views.get("btnujtermcsop").vw.setWidth((int)((0.65d * width) - (0.35d * width)));
        views.get("btnvissza").vw.setLeft((int)(0.7d * width));
        views.get("btnvissza").vw.setWidth((int)((1.0d * width) - (0.7d * width)));
	}
}
