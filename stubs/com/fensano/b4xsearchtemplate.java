// Runtime replacement: B4XSearchTemplate, a filter field over a list of items shown by b4xdialog; tapping an
// item sets _selecteditem and closes the dialog with POSITIVE.
package com.fensano;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Locale;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.constants.DialogResponse;
import anywheresoftware.b4a.objects.collections.List;

public class b4xsearchtemplate implements b4xdialog.Template {
    public String _selecteditem = "";

    private final ArrayList<String> items = new ArrayList<>();
    private LinearLayout list;
    private b4xdialog dialog;

    public String _initialize(BA ba) throws Exception {
        return "";
    }

    public String _setitems(List l) throws Exception {
        items.clear();
        for (int i = 0; i < l.getSize(); i++) {
            items.add(BA.ObjectToString(l.Get(i)));
        }
        return "";
    }

    @Override
    public View dialogView(b4xdialog dialog, Context ctx) {
        this.dialog = dialog;
        _selecteditem = "";
        LinearLayout root = new LinearLayout(ctx);
        root.setOrientation(LinearLayout.VERTICAL);
        EditText filter = new EditText(ctx);
        filter.setSingleLine(true);
        filter.setHint("...");
        root.addView(filter, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        ScrollView sv = new ScrollView(ctx);
        list = new LinearLayout(ctx);
        list.setOrientation(LinearLayout.VERTICAL);
        sv.addView(list);
        root.addView(sv, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                xuiviewsutils.dip(ctx, 300)));
        filter.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                fill(s.toString());
            }
        });
        fill("");
        return root;
    }

    @Override
    public boolean dialogClosing(int result) {
        if (result != DialogResponse.POSITIVE) {
            _selecteditem = "";
        }
        dialog = null;
        return true;
    }

    private void fill(String filter) {
        Context ctx = list.getContext();
        list.removeAllViews();
        String f = filter.toLowerCase(Locale.ROOT);
        int pad = xuiviewsutils.dip(ctx, 10);
        for (String item : items) {
            if (!f.isEmpty() && !item.toLowerCase(Locale.ROOT).contains(f)) {
                continue;
            }
            TextView tv = new TextView(ctx);
            tv.setText(item);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            tv.setPadding(pad, pad, pad, pad);
            tv.setClickable(true);
            tv.setOnClickListener(v -> {
                _selecteditem = item;
                if (dialog != null) {
                    dialog.close(DialogResponse.POSITIVE);
                }
            });
            list.addView(tv, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
        }
    }
}
