// Runtime replacement: Spinner (drop-down list of strings) wrapper; a selection by the user raises
// <event>_itemclick(position, value).
package anywheresoftware.b4a.objects;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.List;

import java.util.ArrayList;

public class SpinnerWrapper extends ViewWrapper<Spinner> {
    /** The selection already reported (or set by code); Android reports it again on layout. */
    private int known = -1;

    @Override
    protected Spinner createView(Context ctx) {
        Spinner s = new Spinner(ctx, Spinner.MODE_DROPDOWN);
        s.setAdapter(newAdapter(ctx));
        return s;
    }

    private static ArrayAdapter<String> newAdapter(Context ctx) {
        ArrayAdapter<String> a = new ArrayAdapter<>(ctx, android.R.layout.simple_spinner_item, new ArrayList<>());
        a.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        return a;
    }

    @Override
    public void innerInitialize(BA ba, String eventName) {
        if (!(getObject().getAdapter() instanceof ArrayAdapter))
            getObject().setAdapter(newAdapter(getObject().getContext()));
        super.innerInitialize(ba, eventName);
        getObject().setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                SpinnerWrapper w = state();
                if (w.known == position)
                    return;
                w.known = position;
                raise("_itemclick", position, adapter().getItem(position));
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        getObject().setTag(TAG_KEY, this);
    }

    private static final int TAG_KEY = 0x7f0b4a01;

    @SuppressWarnings("unchecked")
    private ArrayAdapter<String> adapter() {
        return (ArrayAdapter<String>) getObject().getAdapter();
    }

    /** The wrapper that tracks the reported selection of this spinner (the one built with it), else this. */
    private SpinnerWrapper state() {
        Object w = getObject().getTag(TAG_KEY);
        return w instanceof SpinnerWrapper ? (SpinnerWrapper) w : this;
    }

    public void AddAll(List items) {
        for (int i = 0; i < items.getSize(); i++)
            adapter().add(BA.ObjectToString(items.Get(i)));
        if (state().known < 0 && adapter().getCount() > 0)
            state().known = getObject().getSelectedItemPosition() < 0 ? 0 : getObject().getSelectedItemPosition();
    }

    public void Clear() {
        adapter().clear();
        state().known = -1;
    }

    public Object GetItem(int index) {
        return adapter().getItem(index);
    }

    public int IndexOf(String value) {
        return adapter().getPosition(value);
    }

    public int getSelectedIndex() {
        return getObject().getSelectedItemPosition();
    }

    public void setSelectedIndex(int index) {
        state().known = index;
        getObject().setSelection(index);
    }
}
