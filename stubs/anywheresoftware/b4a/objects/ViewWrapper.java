// Runtime replacement: base wrapper of an Android view. Positions and sizes are pixels (BALayout.LayoutParams);
// a view initialized with an event name raises <event>_click / <event>_longclick on its BA (sender = the view).
package anywheresoftware.b4a.objects;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;

public class ViewWrapper<T extends View> extends AbsObjectWrapper<T> {
    /** Last id given to a view; each activity resets it to 0 before building its layout. */
    public static int lastId;

    protected BA ba;
    protected String eventName = "";

    /** Creates the view with the context of ba and hooks its events. */
    public void Initialize(BA ba, String eventName) {
        setObject(createView(context(ba)));
        innerInitialize(ba, eventName);
    }

    /** Creates the Android view of this wrapper type (subclasses). */
    @SuppressWarnings("unchecked")
    protected T createView(Context ctx) {
        return (T) new View(ctx);
    }

    /** Hooks the events of an already created view (also used by the layout loader). */
    public void innerInitialize(BA ba, String eventName) {
        this.ba = ba;
        this.eventName = eventName == null ? "" : eventName.toLowerCase(BA.cul);
        T v = getObject();
        if (v.getId() == View.NO_ID)
            v.setId(++lastId);
        if (hasSub("_click"))
            v.setOnClickListener(x -> raise("_click"));
        if (hasSub("_longclick"))
            v.setOnLongClickListener(x -> {
                raise("_longclick");
                return true;
            });
    }

    protected boolean hasSub(String suffix) {
        return ba != null && eventName.length() > 0 && ba.subExists(eventName + suffix);
    }

    protected Object raise(String suffix, Object... params) {
        if (ba == null || eventName.length() == 0)
            return null;
        return ba.raiseEvent(getObject(), eventName + suffix, params);
    }

    /** An activity for views of this BA, else its context. */
    static Context context(BA ba) {
        android.app.Activity a = BA.findActivity(ba);
        if (a != null)
            return a;
        return ba != null && ba.context != null ? ba.context : BA.applicationContext;
    }

    // ------------------------------------------------------------ position and size

    public void setLeft(int left) {
        setLeft(getObject(), left);
    }

    public int getTop() {
        return top(getObject());
    }

    public void setTop(int top) {
        setTop(getObject(), top);
    }

    public int getWidth() {
        return width(getObject());
    }

    public void setWidth(int width) {
        setWidth(getObject(), width);
    }

    public int getHeight() {
        return height(getObject());
    }

    public void setHeight(float height) {
        setHeight(getObject(), (int) height);
    }

    // ------------------------------------------------------------ common properties

    public void setVisible(boolean visible) {
        getObject().setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public boolean getEnabled() {
        return getObject().isEnabled();
    }

    public void setEnabled(boolean enabled) {
        getObject().setEnabled(enabled);
    }

    public Object getTag() {
        return getObject().getTag();
    }

    public void setTag(Object tag) {
        getObject().setTag(tag);
    }

    public void setColor(int color) {
        setColor(getObject(), color);
    }

    public void BringToFront() {
        getObject().bringToFront();
        ViewParent p = getObject().getParent();
        if (p instanceof View)
            ((View) p).invalidate();
    }

    public void Invalidate() {
        getObject().invalidate();
    }

    public void RequestFocus() {
        getObject().requestFocus();
    }

    // ------------------------------------------------------------ helpers shared by the view wrappers

    /** Layout params that carry a position: BALayout.LayoutParams for a BALayout parent (or no parent yet). */
    static ViewGroup.LayoutParams positioned(View v) {
        ViewGroup.LayoutParams lp = v.getLayoutParams();
        if (lp instanceof BALayout.LayoutParams || lp instanceof ViewGroup.MarginLayoutParams)
            return lp;
        if (v.getParent() == null || v.getParent() instanceof BALayout) {
            BALayout.LayoutParams n = new BALayout.LayoutParams(0, 0,
                    lp == null ? ViewGroup.LayoutParams.WRAP_CONTENT : lp.width,
                    lp == null ? ViewGroup.LayoutParams.WRAP_CONTENT : lp.height);
            v.setLayoutParams(n);
            return n;
        }
        return lp;
    }

    static int left(View v) {
        ViewGroup.LayoutParams lp = v.getLayoutParams();
        if (lp instanceof BALayout.LayoutParams)
            return ((BALayout.LayoutParams) lp).left;
        if (lp instanceof ViewGroup.MarginLayoutParams)
            return ((ViewGroup.MarginLayoutParams) lp).leftMargin;
        return v.getLeft();
    }

    static int top(View v) {
        ViewGroup.LayoutParams lp = v.getLayoutParams();
        if (lp instanceof BALayout.LayoutParams)
            return ((BALayout.LayoutParams) lp).top;
        if (lp instanceof ViewGroup.MarginLayoutParams)
            return ((ViewGroup.MarginLayoutParams) lp).topMargin;
        return v.getTop();
    }

    static void setLeft(View v, int left) {
        ViewGroup.LayoutParams lp = positioned(v);
        if (lp instanceof BALayout.LayoutParams)
            ((BALayout.LayoutParams) lp).left = left;
        else if (lp instanceof ViewGroup.MarginLayoutParams)
            ((ViewGroup.MarginLayoutParams) lp).leftMargin = left;
        else
            return;
        v.setLayoutParams(lp);
    }

    static void setTop(View v, int top) {
        ViewGroup.LayoutParams lp = positioned(v);
        if (lp instanceof BALayout.LayoutParams)
            ((BALayout.LayoutParams) lp).top = top;
        else if (lp instanceof ViewGroup.MarginLayoutParams)
            ((ViewGroup.MarginLayoutParams) lp).topMargin = top;
        else
            return;
        v.setLayoutParams(lp);
    }

    static void setWidth(View v, int width) {
        ViewGroup.LayoutParams lp = positioned(v);
        if (lp == null)
            return;
        lp.width = width;
        v.setLayoutParams(lp);
    }

    static void setHeight(View v, int height) {
        ViewGroup.LayoutParams lp = positioned(v);
        if (lp == null)
            return;
        lp.height = height;
        v.setLayoutParams(lp);
    }

    /**
     * Width in pixels: the size asked by the layout params, the parent's for MATCH_PARENT, else the laid out
     * size (else the screen's, for a view that is not placed yet).
     */
    static int width(View v) {
        ViewGroup.LayoutParams lp = v.getLayoutParams();
        if (lp != null && lp.width >= 0)
            return lp.width;
        boolean match = lp != null && lp.width == ViewGroup.LayoutParams.MATCH_PARENT;
        if (match && v.getParent() instanceof View)
            return Math.max(0, width((View) v.getParent()) - left(v));
        if (v.getWidth() > 0 || lp != null)
            return v.getWidth();
        return v.getResources().getDisplayMetrics().widthPixels;
    }

    static int height(View v) {
        ViewGroup.LayoutParams lp = v.getLayoutParams();
        if (lp != null && lp.height >= 0)
            return lp.height;
        boolean match = lp != null && lp.height == ViewGroup.LayoutParams.MATCH_PARENT;
        if (match && v.getParent() instanceof View)
            return Math.max(0, height((View) v.getParent()) - top(v));
        if (v.getHeight() > 0 || lp != null)
            return v.getHeight();
        return v.getResources().getDisplayMetrics().heightPixels;
    }

    /** Background colour; a rounded (gradient) background keeps its shape. */
    static void setColor(View v, int color) {
        if (v.getBackground() instanceof GradientDrawable)
            ((GradientDrawable) v.getBackground().mutate()).setColor(color);
        else
            v.setBackgroundColor(color);
    }
}
