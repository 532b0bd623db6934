// Runtime replacement: ListView wrapper with single-line items; raises <event>_itemclick(position, value).
package anywheresoftware.b4a.objects;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import anywheresoftware.b4a.BA;

import java.util.ArrayList;

public class ListViewWrapper extends ViewWrapper<ListView> {

    @Override
    protected ListView createView(Context ctx) {
        ListView lv = new ListView(ctx);
        lv.setAdapter(new Adapter(ctx));
        return lv;
    }

    @Override
    public void innerInitialize(BA ba, String eventName) {
        if (!(getObject().getAdapter() instanceof Adapter))
            getObject().setAdapter(new Adapter(getObject().getContext()));
        super.innerInitialize(ba, eventName);
        if (hasSub("_itemclick"))
            getObject().setOnItemClickListener((parent, view, position, id) ->
                    raise("_itemclick", position, adapter().values.get(position)));
    }

    private Adapter adapter() {
        return (Adapter) getObject().getAdapter();
    }

    /** Adds an item showing text; its value is the text itself. */
    public void AddSingleLine(Object text) {
        CharSequence t = LabelWrapper.text(text);
        adapter().values.add(text);
        adapter().add(t);
    }

    public void Clear() {
        adapter().values.clear();
        adapter().clear();
    }

    public Object GetItem(int index) {
        return adapter().values.get(index);
    }

    public int getSize() {
        return adapter().values.size();
    }

    public void SetSelection(int index) {
        getObject().setSelection(index);
    }

    /** Shows the item texts and keeps the item values. */
    static class Adapter extends ArrayAdapter<CharSequence> {
        final ArrayList<Object> values = new ArrayList<>();

        Adapter(Context ctx) {
            super(ctx, android.R.layout.simple_list_item_1, new ArrayList<>());
        }
    }
}
