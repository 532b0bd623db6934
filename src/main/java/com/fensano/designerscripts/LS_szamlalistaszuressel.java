/*
 * Auto-scales every view, then sets the horizontal placement of three groups. The two date buttons
 * split the width in halves, as do btnexport and btnvissza, and the three total labels form
 * columns starting at 1%, 33% and 66%. Only left edges and widths are set, so each group's
 * vertical position comes from the scaled layout.
 */
package com.fensano.designerscripts;

import android.view.View;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.LayoutBuilder;
import anywheresoftware.b4a.keywords.LayoutValues;

import java.util.Map;

public class LS_szamlalistaszuressel {
	public static void LS_general (BA ba, View parent, LayoutValues values,
		Map options, Map<String, LayoutBuilder.ViewWrapperAndAnchor> views,
		int width, int height, float scale) throws Exception {
		LayoutBuilder.setScaleRate(0.3d); //Auto Scale Designer Script
      LayoutBuilder.scaleAll(views); //Auto Scale Designer Script
      views.get("btndatumstol").vw.setLeft((int)(0d * width));
      // With a width of 1081, btndatumstol gets left 0 and width 540, and btndatumig gets left 540
      // and width 540.
      views.get("btndatumstol").vw.setWidth((int)((0.5d * width) - (0d * width)));
      views.get("btndatumig").vw.setLeft((int)(0.5d * width));
      views.get("btndatumig").vw.setWidth((int)((1.0d * width) - (0.5d * width)));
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
