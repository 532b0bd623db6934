// Runtime replacement: the activity's root panel (the BALayout of its BA) plus title and finish. Initialized with
// event name "activity": raises activity_click / _longclick / _touch(action, x, y) for touches no child takes.
package anywheresoftware.b4a.objects;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.keywords.LayoutBuilder;
import anywheresoftware.b4a.objects.collections.List;

public class ActivityWrapper extends ViewWrapper<ViewGroup> {
    public static final int ACTION_UP = MotionEvent.ACTION_UP;

    public ActivityWrapper() {
    }

    public ActivityWrapper(BA ba, String eventName) {
        reinitializeForShell(ba, eventName);
    }

    /** Binds this wrapper to the root layout of ba and hooks the activity events. */
    public void reinitializeForShell(BA ba, String eventName) {
        setObject(ba.vg);
        innerInitialize(ba, eventName);
        if (hasSub("_touch")) {
            getObject().setOnTouchListener((v, ev) -> {
                raise("_touch", ev.getAction(), ev.getX(), ev.getY());
                return true;
            });
        }
    }

    public void LoadLayout(String layoutName, BA ba) throws Exception {
        LayoutBuilder.loadLayout(layoutName, ba, getObject());
    }

    /** Adds a view at the given pixel position and size. */
    public void AddView(View view, float left, float top, float width, float height) {
        getObject().addView(view, new BALayout.LayoutParams((int) left, (int) top, (int) width, (int) height));
    }

    public int getNumberOfViews() {
        return getObject().getChildCount();
    }

    public void RemoveViewAt(int index) {
        getObject().removeViewAt(index);
    }

    public void RemoveAllViews() {
        getObject().removeAllViews();
    }

    /** Every view below the root, parents before their children. */
    public BA.IterableList GetAllViewsRecursive() {
        List l = new List();
        l.Initialize();
        collect(getObject(), l);
        return l;
    }

    private static void collect(ViewGroup g, List l) {
        for (int i = 0; i < g.getChildCount(); i++) {
            View c = g.getChildAt(i);
            l.Add(c);
            if (c instanceof ViewGroup)
                collect((ViewGroup) c, l);
        }
    }

    /** Stretches the bitmap over the whole activity. */
    public void SetBackgroundImageNew(Bitmap bitmap) {
        getObject().setBackground(new BitmapDrawable(getObject().getResources(), bitmap));
    }

    public CharSequence getTitle() {
        return ba.activity == null ? "" : ba.activity.getTitle();
    }

    public void setTitle(Object title) {
        if (ba.activity != null)
            ba.activity.setTitle(LabelWrapper.text(title));
    }

    public void Finish() {
        if (ba.activity != null)
            ba.activity.finish();
    }
}
