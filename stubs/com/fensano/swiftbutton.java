// Runtime replacement: SwiftButton custom view (a coloured, rounded button on a panel with a centred label).
// Raises <event>_click, _longclick, _buttondown and _buttonup on the BA it was initialized with.
package com.fensano;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.collections.Map;

public class swiftbutton {
    public B4XViewWrapper _mbase = null;
    public B4XViewWrapper _xlbl = null;

    private BA ba;
    private String eventName = "";
    private boolean enabled = true;
    private boolean touchDown;
    private int primary = 0xFF3498DB;
    private int secondary = 0xFF2980B9;
    private ViewGroup base;

    public String _initialize(BA ba, Object callback, String eventName) throws Exception {
        // The callback argument is not kept: events are raised on ba with this object as sender,
        // whereas the library SwiftButton calls its event subs on the callback it is given.
        this.ba = ba;
        this.eventName = eventName == null ? "" : eventName.toLowerCase();
        return "";
    }

    @SuppressLint("ClickableViewAccessibility")
    public String _designercreateview(Object base, LabelWrapper lbl, Map props) throws Exception {
        this.base = (ViewGroup) base;
        Context ctx = this.base.getContext();
        _mbase = xuiviewsutils.wrap(this.base);
        this.base.setTag(this);
        TextView tv = new TextView(ctx);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(Color.WHITE);
        if (lbl != null && lbl.getObject() instanceof TextView) {
            TextView src = lbl.getObject();
            tv.setText(src.getText());
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, src.getTextSize());
            tv.setTextColor(src.getTextColors());
            tv.setTypeface(src.getTypeface());
        }
        if (props != null) {
            primary = xuiviewsutils.color(props.Get("PrimaryColor"), primary);
            secondary = xuiviewsutils.color(props.Get("SecondaryColor"), secondary);
        }
        xuiviewsutils.fill(this.base, tv);
        _xlbl = xuiviewsutils.wrap(tv);
        applyColors();
        this.base.setClickable(true);
        this.base.setOnTouchListener((v, ev) -> {
            if (!enabled) {
                return false;
            }
            if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
                touchDown = true;
                raise("_buttondown");
            } else if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
                raise("_buttonup");
            } else if (ev.getActionMasked() == MotionEvent.ACTION_CANCEL) {
                touchDown = false;
            }
            return false;
        });
        this.base.setOnClickListener(v -> {
            if (!enabled) {
                return;
            }
            if (!touchDown) {
                // a click that came without touch events (performClick) is still a press and a release
                raise("_buttondown");
                raise("_buttonup");
            }
            touchDown = false;
            raise("_click");
        });
        this.base.setOnLongClickListener(v -> {
            if (!enabled) {
                return false;
            }
            raise("_longclick");
            return true;
        });
        return "";
    }

    public String _setcolors(int primary, int secondary) throws Exception {
        this.primary = primary;
        this.secondary = secondary;
        applyColors();
        return "";
    }

    public String _setenabled(boolean b) throws Exception {
        enabled = b;
        if (base != null) {
            base.setEnabled(b);
            base.setAlpha(b ? 1f : 0.5f);
        }
        return "";
    }

    public boolean _getenabled() throws Exception {
        return enabled;
    }

    private void applyColors() {
        if (base == null) {
            return;
        }
        float r = xuiviewsutils.dip(base.getContext(), 5);
        StateListDrawable sld = new StateListDrawable();
        // Both states are flat rounded shapes, secondary when pressed and primary otherwise; the
        // library SwiftButton instead draws a raised face over an edge in the secondary colour and
        // moves the face down while pressed.
        sld.addState(new int[]{android.R.attr.state_pressed}, rounded(secondary, r));
        sld.addState(new int[]{}, rounded(primary, r));
        base.setBackground(sld);
    }

    private static GradientDrawable rounded(int color, float r) {
        GradientDrawable d = new GradientDrawable();
        d.setColor(color);
        d.setCornerRadius(r);
        return d;
    }

    private void raise(String suffix) {
        if (ba != null) {
            ba.raiseEvent(this, eventName + suffix);
        }
    }
}
