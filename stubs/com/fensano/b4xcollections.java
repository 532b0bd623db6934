// Runtime replacement: B4XCollections code module — the app only runs its process globals.
package com.fensano;

public class b4xcollections {
    public static String _process_globals() {
        return "";
    }
}
