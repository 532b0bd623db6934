// Runtime replacement: the XUI Views utilities code module (only _process_globals is called by the app),
// plus small view helpers shared by the XUI view replacements of this package.
package com.fensano;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.B4XViewWrapper;

public class xuiviewsutils {

    public static String _process_globals() throws Exception {
        return "";
    }

    /** The activity of an activity BA, else the application. */
    static Context context(BA ba) {
        if (ba != null && ba.activity != null) {
            return ba.activity;
        }
        return BA.applicationContext;
    }

    static int dip(Context ctx, float v) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, ctx.getResources().getDisplayMetrics()));
    }

    static B4XViewWrapper wrap(View v) {
        return AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), v);
    }

    /** Current width of a view: its laid out width, else the width its layout params ask for. */
    static int width(View v) {
        if (v.getWidth() > 0) {
            return v.getWidth();
        }
        ViewGroup.LayoutParams lp = v.getLayoutParams();
        return lp != null && lp.width > 0 ? lp.width : 0;
    }

    static int height(View v) {
        if (v.getHeight() > 0) {
            return v.getHeight();
        }
        ViewGroup.LayoutParams lp = v.getLayoutParams();
        return lp != null && lp.height > 0 ? lp.height : 0;
    }

    /** Adds child to parent at (0,0), filling it (also after the parent is resized). */
    static void fill(ViewGroup parent, View child) {
        parent.addView(child, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** A colour given as a number or as "#AARRGGBB" / "0xAARRGGBB" text; def when absent or invalid. */
    static int color(Object o, int def) {
        if (o instanceof Number) {
            return ((Number) o).intValue();
        }
        if (o instanceof String) {
            String s = ((String) o).trim();
            try {
                if (s.startsWith("0x") || s.startsWith("0X")) {
                    return (int) Long.parseLong(s.substring(2), 16);
                }
                return Color.parseColor(s);
            } catch (RuntimeException e) {
                return def;
            }
        }
        return def;
    }
}
