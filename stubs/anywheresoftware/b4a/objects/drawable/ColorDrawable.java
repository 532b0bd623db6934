// Runtime replacement: ColorDrawable wrapper (a GradientDrawable with colour, rounded corners and a border).
package anywheresoftware.b4a.objects.drawable;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import anywheresoftware.b4a.AbsObjectWrapper;

public class ColorDrawable extends AbsObjectWrapper<Drawable> {

    /** Sizes in pixels. */
    public void Initialize2(int color, float cornerRadius, float borderWidth, int borderColor) {
        GradientDrawable d = new GradientDrawable();
        d.setColor(color);
        d.setCornerRadius(cornerRadius);
        d.setStroke((int) borderWidth, borderColor);
        setObject(d);
    }
}
