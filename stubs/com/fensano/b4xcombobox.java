// Runtime replacement: B4XComboBox custom view over an android.widget.Spinner. A selection made by the user
// raises <event>_selectedindexchanged(index); SetItems/SetSelectedIndex change it silently.
package com.fensano;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import java.util.ArrayList;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;

public class b4xcombobox {
    private BA ba;
    private String eventName = "";
    private Spinner spinner;
    private ArrayAdapter<String> adapter;
    private final ArrayList<String> items = new ArrayList<>();
    private int selected = -1;

    public String _initialize(BA ba, Object callback, String eventName) throws Exception {
        this.ba = ba;
        this.eventName = eventName == null ? "" : eventName.toLowerCase();
        return "";
    }

    public String _designercreateview(Object base, LabelWrapper lbl, Map props) throws Exception {
        ViewGroup b = (ViewGroup) base;
        b.setTag(this);
        spinner = new Spinner(b.getContext(), Spinner.MODE_DROPDOWN);
        adapter = new ArrayAdapter<>(b.getContext(), android.R.layout.simple_spinner_item, items);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position != selected) {
                    selected = position;
                    ba.raiseEvent(b4xcombobox.this, eventName + "_selectedindexchanged", Integer.valueOf(position));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        xuiviewsutils.fill(b, spinner);
        return "";
    }

    public String _setitems(List l) throws Exception {
        items.clear();
        for (int i = 0; i < l.getSize(); i++) {
            items.add(BA.ObjectToString(l.Get(i)));
        }
        selected = items.isEmpty() ? -1 : 0;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            if (selected == 0) {
                spinner.setSelection(0, false);
            }
        }
        return "";
    }

    public String _getitem(int index) throws Exception {
        return items.get(index);
    }

    public int _getselectedindex() throws Exception {
        return selected;
    }

    public String _setselectedindex(int index) throws Exception {
        selected = index;
        if (spinner != null && index >= 0 && index < items.size()) {
            spinner.setSelection(index, false);
        }
        return "";
    }
}
