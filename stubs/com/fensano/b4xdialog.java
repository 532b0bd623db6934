// Runtime replacement: B4XDialog on android.app.AlertDialog. ShowTemplate/ShowCustom return a token; when the
// dialog closes the "complete" event is raised with that token as sender and the DialogResponse int as param.
package com.fensano;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.constants.DialogResponse;
import anywheresoftware.b4a.objects.B4XViewWrapper;

/**
 * Shows each dialog as a system AlertDialog window with the platform's own buttons. The library
 * instead draws the dialog as panels over the parent view.
 */
public class b4xdialog {
    /** What a template shows in the dialog and how it takes the result. */
    interface Template {
        /** Builds (or returns) the content view for this showing. */
        View dialogView(b4xdialog dialog, Context ctx);

        /** Called before the dialog closes with result; false keeps the dialog open. */
        boolean dialogClosing(int result);
    }

    public Object _title = "";
    public boolean _putattop = false;
    public int _titlebarcolor = 0;
    public float _titlebarheight = 0;
    public Object _backgroundcolor = null;
    public Object _buttonscolor = null;
    public int _buttonstextcolor = 0;
    public Object _bordercolor = null;

    private BA ba;
    private View parent;
    private Showing current;

    /** One showing of the dialog: its window, its template and the result it closes with. */
    private static class Showing {
        AlertDialog dialog;
        Template template;
        int result = DialogResponse.CANCEL;
        boolean closing;
    }

    public String _initialize(BA ba, B4XViewWrapper parent) throws Exception {
        this.ba = ba;
        this.parent = parent == null ? null : (View) parent.getObject();
        return "";
    }

    public Object _showtemplate(Object template, String yes, String no, String cancel) throws Exception {
        Template t = (Template) template;
        closeOpen();
        Context ctx = context();
        return show(t, t.dialogView(this, ctx), yes, no, cancel);
    }

    public Object _showcustom(B4XViewWrapper content, String yes, String no, String cancel) throws Exception {
        closeOpen();
        View v = (View) content.getObject();
        int w = xuiviewsutils.width(v);
        int h = xuiviewsutils.height(v);
        if (v.getParent() instanceof ViewGroup) {
            ((ViewGroup) v.getParent()).removeView(v);
        }
        FrameLayout holder = new FrameLayout(context());
        holder.addView(v, new FrameLayout.LayoutParams(w > 0 ? w : ViewGroup.LayoutParams.MATCH_PARENT,
                h > 0 ? h : ViewGroup.LayoutParams.WRAP_CONTENT));
        return show(null, holder, yes, no, cancel);
    }

    public boolean _getvisible() throws Exception {
        return current != null && current.dialog.isShowing();
    }

    /**
     * Only narrows the window to the given width and ignores height. The library uses both values
     * to lay the dialog out again inside the resized parent.
     */
    public String _resize(int width, int height) throws Exception {
        if (_getvisible()) {
            Window w = current.dialog.getWindow();
            if (w != null) {
                // keep the dialog inside the resized parent
                int cur = w.getDecorView().getWidth();
                w.setLayout(cur > 0 ? Math.min(width, cur) : width, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }
        return "";
    }

    /** Closes the showing dialog with the given DialogResponse (used by templates that close on a tap). */
    void close(int res) {
        close(current, res);
    }

    private static void close(Showing s, int res) {
        if (s == null || s.closing) {
            return;
        }
        if (s.template != null && !s.template.dialogClosing(res)) {
            return;
        }
        s.closing = true;
        s.result = res;
        s.dialog.dismiss();
    }

    /** A dialog that is still open is closed as cancelled before the next one is shown. */
    private void closeOpen() {
        if (current != null) {
            Showing s = current;
            if (!s.closing && s.template != null) {
                s.template.dialogClosing(DialogResponse.CANCEL);
            }
            s.closing = true;
            s.result = DialogResponse.CANCEL;
            s.dialog.dismiss();
            current = null;
        }
    }

    private Context context() {
        if (parent != null) {
            return parent.getContext();
        }
        return xuiviewsutils.context(ba);
    }

    private Object show(Template t, View content, String yes, String no, String cancel) {
        Context ctx = context();
        if (content.getParent() instanceof ViewGroup) {
            ((ViewGroup) content.getParent()).removeView(content);
        }
        Showing sh = new Showing();
        sh.template = t;
        final Object token = new Object();
        if (_backgroundcolor instanceof Number || _bordercolor instanceof Number) {
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(xuiviewsutils.color(_backgroundcolor, Color.WHITE));
            int border = xuiviewsutils.color(_bordercolor, 0);
            if (border != 0) {
                bg.setStroke(xuiviewsutils.dip(ctx, 1), border);
            }
            content.setBackground(bg);
        }
        AlertDialog.Builder b = new AlertDialog.Builder(ctx);
        CharSequence title = _title == null ? "" : BA.ObjectToCharSequence(_title);
        if (_titlebarcolor != 0) {
            TextView tv = new TextView(ctx);
            tv.setText(title);
            tv.setGravity(Gravity.CENTER);
            tv.setTextColor(Color.WHITE);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            tv.setBackgroundColor(_titlebarcolor);
            if (_titlebarheight > 0) {
                tv.setMinHeight((int) _titlebarheight);
            }
            b.setCustomTitle(tv);
        } else if (title.length() > 0) {
            b.setTitle(title);
        }
        b.setView(content);
        if (yes != null && yes.length() > 0) {
            b.setPositiveButton(yes, null);
        }
        if (no != null && no.length() > 0) {
            b.setNegativeButton(no, null);
        }
        if (cancel != null && cancel.length() > 0) {
            b.setNeutralButton(cancel, null);
        }
        AlertDialog d = b.create();
        sh.dialog = d;
        current = sh;
        d.setOnCancelListener(di -> {
            // back key or a touch outside
            if (!sh.closing && sh.template != null) {
                sh.template.dialogClosing(DialogResponse.CANCEL);
            }
            sh.closing = true;
            sh.result = DialogResponse.CANCEL;
        });
        d.setOnDismissListener(di -> {
            if (current == sh) {
                current = null;
            }
            ba.raiseEvent(token, "complete", Integer.valueOf(sh.result));
        });
        if (_putattop && d.getWindow() != null) {
            d.getWindow().setGravity(Gravity.TOP);
        }
        d.show();
        for (int which : new int[]{DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_NEUTRAL}) {
            Button btn = d.getButton(which);
            if (btn == null) {
                continue;
            }
            btn.setOnClickListener(v -> close(sh, which));
            if (_buttonstextcolor != 0) {
                btn.setTextColor(_buttonstextcolor);
            }
            if (_buttonscolor instanceof Number) {
                btn.setBackgroundColor(((Number) _buttonscolor).intValue());
            }
        }
        return token;
    }
}
