// Runtime replacement: B4XFloatTextField custom view, an EditText with a hint (_hinttext, applied by _update).
// b4xtable builds one as its search field.
package com.fensano;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.collections.Map;

public class b4xfloattextfield {
    public String _hinttext = "";

    private EditText edit;

    public String _initialize(BA ba, Object callback, String eventName) throws Exception {
        return "";
    }

    public String _designercreateview(Object base, LabelWrapper lbl, Map props) throws Exception {
        ViewGroup b = (ViewGroup) base;
        build(b.getContext());
        b.setTag(this);
        if (lbl != null && lbl.getObject() instanceof TextView) {
            edit.setText(lbl.getObject().getText());
        }
        if (props != null && props.ContainsKey("Hint")) {
            _hinttext = BA.ObjectToString(props.Get("Hint"));
        }
        _update();
        xuiviewsutils.fill(b, edit);
        return "";
    }

    /** Creates the text field (used by the designer and by b4xtable). */
    EditText build(Context ctx) {
        edit = new EditText(ctx);
        edit.setSingleLine(true);
        return edit;
    }

    public B4XViewWrapper _gettextfield() throws Exception {
        return xuiviewsutils.wrap(edit);
    }

    public String _update() throws Exception {
        edit.setHint(_hinttext);
        return "";
    }
}
