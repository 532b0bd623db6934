// Runtime replacement: List collection, a wrapper around java.util.List (members the app calls).
package anywheresoftware.b4a.objects.collections;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

import java.util.ArrayList;

@SuppressWarnings({"rawtypes", "unchecked"})
public class List extends AbsObjectWrapper<java.util.List> implements BA.IterableList {

    public void Initialize() {
        setObject(new ArrayList<Object>());
    }

    /** Wraps the same underlying list as the given one (no copy). */
    public void Initialize2(List other) {
        setObject(other.getObject());
    }

    public void Add(Object item) {
        getObject().add(item);
    }

    public void AddAll(List other) {
        getObject().addAll(other.getObject());
    }

    public void Clear() {
        getObject().clear();
    }

    public Object Get(int index) {
        return getObject().get(index);
    }

    public int getSize() {
        return getObject().size();
    }

    public int IndexOf(Object item) {
        return getObject().indexOf(item);
    }

    public void RemoveAt(int index) {
        getObject().remove(index);
    }
}
