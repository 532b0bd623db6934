// Runtime replacement: cross-platform view wrapper (B4XView) over any android.view.View, plus XUI (panels, message
// boxes) and the bitmap wrapper. Positions and sizes in pixels.
package anywheresoftware.b4a.objects;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.keywords.LayoutBuilder;
import anywheresoftware.b4a.keywords.constants.DialogResponse;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;

public class B4XViewWrapper extends AbsObjectWrapper<Object> {

    private View view() {
        return (View) getObject();
    }

    // ------------------------------------------------------------ position and size

    public int getTop() {
        return ViewWrapper.top(view());
    }

    public void setTop(float top) {
        ViewWrapper.setTop(view(), (int) top);
    }

    public int getWidth() {
        return ViewWrapper.width(view());
    }

    public void setWidth(float width) {
        ViewWrapper.setWidth(view(), (int) width);
    }

    public int getHeight() {
        return ViewWrapper.height(view());
    }

    public void setHeight(float height) {
        ViewWrapper.setHeight(view(), (int) height);
    }

    /** Moves and resizes the view (no animation: the new layout applies at once). */
    public void SetLayoutAnimated(int duration, float left, float top, float width, float height) {
        // The duration argument is ignored and the view takes its new bounds at once, whereas
        // B4A's B4XView animates the move and resize over duration milliseconds.
        View v = view();
        ViewWrapper.setLeft(v, (int) left);
        ViewWrapper.setTop(v, (int) top);
        ViewWrapper.setWidth(v, (int) width);
        ViewWrapper.setHeight(v, (int) height);
    }

    // ------------------------------------------------------------ properties

    public boolean getVisible() {
        return view().getVisibility() == View.VISIBLE;
    }

    public void setVisible(boolean visible) {
        view().setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public Object getTag() {
        return view().getTag();
    }

    public void setColor(int color) {
        ViewWrapper.setColor(view(), color);
    }

    public String getText() {
        return view() instanceof TextView ? ((TextView) view()).getText().toString() : "";
    }

    public void setText(Object text) {
        ((TextView) view()).setText(LabelWrapper.text(text));
    }

    public void setTextColor(int color) {
        ((TextView) view()).setTextColor(color);
    }

    public void setTextSize(float size) {
        ((TextView) view()).setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    public void setEditTextHint(Object hint) {
        ((EditText) view()).setHint(LabelWrapper.text(hint));
    }

    /** vertical: TOP / CENTER / BOTTOM, horizontal: LEFT / CENTER / RIGHT. */
    public void SetTextAlignment(String vertical, String horizontal) {
        ((TextView) view()).setGravity(gravity(vertical, horizontal));
    }

    static int gravity(String vertical, String horizontal) {
        int g;
        switch (vertical == null ? "" : vertical.toUpperCase(BA.cul)) {
            case "TOP": g = Gravity.TOP; break;
            case "BOTTOM": g = Gravity.BOTTOM; break;
            default: g = Gravity.CENTER_VERTICAL;
        }
        switch (horizontal == null ? "" : horizontal.toUpperCase(BA.cul)) {
            case "CENTER": g |= Gravity.CENTER_HORIZONTAL; break;
            case "RIGHT": g |= Gravity.RIGHT; break;
            default: g |= Gravity.LEFT;
        }
        return g;
    }

    // ------------------------------------------------------------ children

    public int getNumberOfViews() {
        return ((ViewGroup) view()).getChildCount();
    }

    public B4XViewWrapper GetView(int index) {
        return AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(),
                ((ViewGroup) view()).getChildAt(index));
    }

    public void RemoveAllViews() {
        ((ViewGroup) view()).removeAllViews();
    }

    public void RemoveViewFromParent() {
        View v = view();
        if (v.getParent() instanceof ViewGroup)
            ((ViewGroup) v.getParent()).removeView(v);
    }

    public void LoadLayout(String layoutName, BA ba) throws Exception {
        LayoutBuilder.loadLayout(layoutName, ba, (ViewGroup) view());
    }

    /** The bitmap of a B4XBitmap (CreatePanel / LoadBitmap / QR code). */
    public static class B4XBitmapWrapper extends AbsObjectWrapper<Bitmap> {
    }

    /** XUI: panels, message boxes and colours. */
    public static class XUI {
        public static final int DialogResponse_Positive = DialogResponse.POSITIVE;

        /** A new empty panel (a BALayout) with event name eventName. */
        public static B4XViewWrapper CreatePanel(BA ba, String eventName) {
            PanelWrapper p = new PanelWrapper();
            p.Initialize(ba, eventName);
            return AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), p.getObject());
        }

        /** Message box with an OK button; raises msgbox_result(POSITIVE / CANCEL) with the returned object as sender. */
        public static Object MsgboxAsync(BA ba, Object message, Object title) {
            return Msgbox2Async(ba, message, title, "OK", "", "", null);
        }

        /** Message box with up to three buttons (empty text = no button); returns the sender of msgbox_result. */
        public static Object Msgbox2Async(BA ba, Object message, Object title, String positive, String cancel,
                String negative, CanvasWrapper.BitmapWrapper icon) {
            Activity act = BA.findActivity(ba);
            if (act == null) {
                Object token = new Object();
                BA.LogInfo("Msgbox without a visible activity: " + message);
                BA.handler.post(() -> ba.raiseEvent2(token, true, "msgbox_result", false, DialogResponse.CANCEL));
                return token;
            }
            AlertDialog.Builder b = new AlertDialog.Builder(act)
                    .setTitle(BA.ObjectToCharSequence(title))
                    .setMessage(BA.ObjectToCharSequence(message));
            AlertDialog[] holder = new AlertDialog[1];
            DialogInterface.OnClickListener click = (d, which) ->
                    ba.raiseEvent2(holder[0], true, "msgbox_result", false, which);
            if (positive != null && positive.length() > 0)
                b.setPositiveButton(positive, click);
            if (cancel != null && cancel.length() > 0)
                b.setNeutralButton(cancel, click);
            if (negative != null && negative.length() > 0)
                b.setNegativeButton(negative, click);
            if (icon != null && icon.getObjectOrNull() != null)
                b.setIcon(new BitmapDrawable(act.getResources(), icon.getObject()));
            AlertDialog dialog = b.create();
            holder[0] = dialog;
            dialog.setOnCancelListener(d -> ba.raiseEvent2(dialog, true, "msgbox_result", false, DialogResponse.CANCEL));
            Msgbox.track(dialog);
            dialog.show();
            return dialog;
        }
    }
}
