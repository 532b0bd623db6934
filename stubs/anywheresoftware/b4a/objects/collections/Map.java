// Runtime replacement: Map collection, a wrapper around java.util.Map keeping insertion order.
package anywheresoftware.b4a.objects.collections;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;

@SuppressWarnings({"rawtypes", "unchecked"})
public class Map extends AbsObjectWrapper<java.util.Map> {

    public void Initialize() {
        setObject(new LinkedHashMap<Object, Object>());
    }

    public void Clear() {
        getObject().clear();
    }

    public void Put(Object key, Object value) {
        getObject().put(key, value);
    }

    public Object Get(Object key) {
        return getObject().get(key);
    }

    public Object GetDefault(Object key, Object defaultValue) {
        java.util.Map m = getObject();
        return m.containsKey(key) ? m.get(key) : defaultValue;
    }

    public boolean ContainsKey(Object key) {
        return getObject().containsKey(key);
    }

    public int getSize() {
        return getObject().size();
    }

    public Object GetKeyAt(int index) {
        return entryAt(index).getKey();
    }

    public Object GetValueAt(int index) {
        return entryAt(index).getValue();
    }

    /** A snapshot list of the keys, in insertion order. */
    public BA.IterableList Keys() {
        List l = new List();
        l.setObject(new ArrayList<Object>(getObject().keySet()));
        return l;
    }

    private java.util.Map.Entry entryAt(int index) {
        if (index < 0 || index >= getSize()) {
            throw new IndexOutOfBoundsException("Index: " + index + ", Size: " + getSize());
        }
        Iterator<java.util.Map.Entry> it = getObject().entrySet().iterator();
        for (int i = 0; i < index; i++) {
            it.next();
        }
        return it.next();
    }
}
