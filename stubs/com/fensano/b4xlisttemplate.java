// Runtime replacement: B4XListTemplate, a list of options shown by b4xdialog. Single selection closes the
// dialog with POSITIVE on a tap; multi selection shows check boxes and needs _multiselectionminimum ticks.
package com.fensano;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.constants.DialogResponse;
import anywheresoftware.b4a.objects.collections.List;

public class b4xlisttemplate implements b4xdialog.Template {
    public List _options = null;
    public String _selecteditem = "";
    public List _selecteditems = null;
    public boolean _allowmultiselection = false;
    public int _multiselectionminimum = 0;

    private final ArrayList<CheckBox> boxes = new ArrayList<>();

    public String _initialize(BA ba) throws Exception {
        _options = new List();
        _options.Initialize();
        _selecteditems = new List();
        _selecteditems.Initialize();
        return "";
    }

    @Override
    public View dialogView(b4xdialog dialog, Context ctx) {
        _selecteditem = "";
        boxes.clear();
        ScrollView sv = new ScrollView(ctx);
        LinearLayout list = new LinearLayout(ctx);
        list.setOrientation(LinearLayout.VERTICAL);
        sv.addView(list);
        int pad = xuiviewsutils.dip(ctx, 12);
        int n = _options == null || !_options.IsInitialized() ? 0 : _options.getSize();
        for (int i = 0; i < n; i++) {
            Object item = _options.Get(i);
            TextView tv;
            if (_allowmultiselection) {
                CheckBox cb = new CheckBox(ctx);
                cb.setChecked(_selecteditems != null && _selecteditems.IndexOf(BA.ObjectToString(item)) >= 0);
                cb.setTag(item);
                boxes.add(cb);
                tv = cb;
            } else {
                tv = new TextView(ctx);
                tv.setClickable(true);
                tv.setOnClickListener(v -> {
                    _selecteditem = BA.ObjectToString(item);
                    dialog.close(DialogResponse.POSITIVE);
                });
            }
            tv.setText(BA.ObjectToCharSequence(item));
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            tv.setPadding(pad, pad, pad, pad);
            list.addView(tv, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        return sv;
    }

    @Override
    public boolean dialogClosing(int result) {
        if (result != DialogResponse.POSITIVE) {
            return true;
        }
        if (!_allowmultiselection) {
            // the positive button alone picks nothing: an item must be tapped
            return _selecteditem.length() > 0;
        }
        ArrayList<String> checked = new ArrayList<>();
        for (CheckBox cb : boxes) {
            if (cb.isChecked()) {
                checked.add(BA.ObjectToString(cb.getTag()));
            }
        }
        if (checked.size() < _multiselectionminimum) {
            return false;
        }
        _selecteditems = new List();
        _selecteditems.Initialize();
        for (String s : checked) {
            _selecteditems.Add(s);
        }
        _selecteditem = checked.isEmpty() ? "" : checked.get(0);
        return true;
    }
}
