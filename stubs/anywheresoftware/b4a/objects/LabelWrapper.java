// Runtime replacement: Label (android.widget.TextView) wrapper; also holds the text helpers of the text views.
package anywheresoftware.b4a.objects;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import anywheresoftware.b4a.BA;

public class LabelWrapper extends ViewWrapper<TextView> {

    @Override
    protected TextView createView(Context ctx) {
        TextView tv = new TextView(ctx);
        tv.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        return tv;
    }

    public String getText() {
        return getObject().getText().toString();
    }

    public void setText(Object text) {
        getObject().setText(text(text));
    }

    /** Fades the text colour from the current one to color in duration ms. */
    public void SetTextColorAnimated(int duration, int color) {
        TextView tv = getObject();
        android.animation.ValueAnimator a = android.animation.ValueAnimator.ofArgb(tv.getCurrentTextColor(), color);
        a.setDuration(duration);
        a.addUpdateListener(an -> tv.setTextColor((Integer) an.getAnimatedValue()));
        a.start();
    }

    static CharSequence text(Object o) {
        return o instanceof CharSequence ? (CharSequence) o : BA.ObjectToString(o);
    }
}
