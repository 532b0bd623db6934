// Runtime replacement: GUID generator class (random UUIDs as device/installation ids).
package b4a.example;

import anywheresoftware.b4a.BA;

import java.util.Locale;
import java.util.UUID;

public class cl_dguid {

    public String _initialize(BA ba) {
        return "";
    }

    /** A new random GUID: upper case when upperCase, wrapped in braces when braces. */
    public String _vvv0(boolean upperCase, boolean braces) {
        String id = UUID.randomUUID().toString();
        if (upperCase) {
            id = id.toUpperCase(Locale.ROOT);
        }
        return braces ? "{" + id + "}" : id;
    }
}
