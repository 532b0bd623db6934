// Runtime replacement: base of the wrapper classes (holds one Android/Java object) and ConvertToWrapper.
package anywheresoftware.b4a;

import java.lang.reflect.Method;

public class AbsObjectWrapper<T> {
    private T object;

    /** Wraps obj (unwrapped first if it is itself a wrapper) in the given wrapper and returns the wrapper. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static <W> W ConvertToWrapper(W wrapper, Object obj) {
        if (obj instanceof AbsObjectWrapper)
            obj = ((AbsObjectWrapper) obj).getObjectOrNull();
        if (wrapper instanceof AbsObjectWrapper) {
            ((AbsObjectWrapper) wrapper).setObject(obj);
            return wrapper;
        }
        try {
            for (Method m : wrapper.getClass().getMethods()) {
                if (m.getName().equals("setObject") && m.getParameterTypes().length == 1
                        && (obj == null || m.getParameterTypes()[0].isInstance(obj))) {
                    m.invoke(wrapper, obj);
                    return wrapper;
                }
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        throw new RuntimeException("Cannot wrap " + obj + " in " + wrapper.getClass().getName());
    }

    public T getObject() {
        return object;
    }

    public T getObjectOrNull() {
        return object;
    }

    public void setObject(T object) {
        this.object = object;
    }

    public boolean IsInitialized() {
        return object != null;
    }

    @Override
    public String toString() {
        return object == null ? "(" + getClass().getSimpleName() + ") Not initialized" : String.valueOf(object);
    }
}
