// Runtime replacement: B4XInputTemplate, a title label and a text field shown by b4xdialog; _text holds the
// value before and after the dialog. With _configurefornumbers only a valid number is accepted.
package com.fensano;

import android.content.Context;
import android.text.InputType;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.constants.DialogResponse;
import anywheresoftware.b4a.objects.B4XViewWrapper;

public class b4xinputtemplate implements b4xdialog.Template {
    public String _text = "";
    public B4XViewWrapper _lbltitle = null;

    private LinearLayout root;
    private EditText edit;
    private boolean numbers, decimals, negative;

    public String _initialize(BA ba) throws Exception {
        Context ctx = xuiviewsutils.context(ba);
        root = new LinearLayout(ctx);
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = xuiviewsutils.dip(ctx, 10);
        root.setPadding(pad, pad, pad, pad);
        TextView title = new TextView(ctx);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        root.addView(title, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        edit = new EditText(ctx);
        edit.setSingleLine(true);
        edit.setInputType(InputType.TYPE_CLASS_TEXT);
        root.addView(edit, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        _lbltitle = xuiviewsutils.wrap(title);
        return "";
    }

    public String _configurefornumbers(boolean allowDecimals, boolean allowNegative) throws Exception {
        numbers = true;
        decimals = allowDecimals;
        negative = allowNegative;
        int type = InputType.TYPE_CLASS_NUMBER;
        if (allowDecimals) {
            type |= InputType.TYPE_NUMBER_FLAG_DECIMAL;
        }
        if (allowNegative) {
            type |= InputType.TYPE_NUMBER_FLAG_SIGNED;
        }
        edit.setInputType(type);
        return "";
    }

    @Override
    public View dialogView(b4xdialog dialog, Context ctx) {
        edit.setText(_text == null ? "" : _text);
        edit.setSelection(edit.getText().length());
        edit.requestFocus();
        return root;
    }

    @Override
    public boolean dialogClosing(int result) {
        if (result != DialogResponse.POSITIVE) {
            return true;
        }
        String s = edit.getText().toString();
        // Unlike B4XInputTemplate, which keeps the OK button disabled while the text fails its
        // check, this stub checks only when OK closes the dialog, then keeps the dialog open with
        // an error mark on the field.
        if (numbers && !validNumber(s)) {
            edit.setError("?");
            return false;
        }
        _text = s;
        return true;
    }

    private boolean validNumber(String s) {
        String re = (negative ? "-?" : "") + (decimals ? "(\\d+(\\.\\d*)?|\\.\\d+)" : "\\d+");
        return s.matches(re);
    }
}
