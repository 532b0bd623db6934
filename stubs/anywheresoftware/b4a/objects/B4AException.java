// Runtime replacement: wrapper of the last caught exception (Common.LastException).
package anywheresoftware.b4a.objects;

import anywheresoftware.b4a.AbsObjectWrapper;

public class B4AException extends AbsObjectWrapper<Exception> {

    /** The exception's message, or its class name when it has none; "" when no exception was caught. */
    public String getMessage() {
        Exception e = getObjectOrNull();
        if (e == null)
            return "";
        return e.getMessage() != null ? e.getMessage() : e.toString();
    }

    @Override
    public String toString() {
        Exception e = getObjectOrNull();
        return e == null ? "" : e.toString();
    }
}
