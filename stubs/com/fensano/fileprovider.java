// Runtime replacement: the shared folder for files handed to other apps (library class fileprovider)
// and the uri of a file in it.
package com.fensano;

import android.net.Uri;

import anywheresoftware.b4a.BA;

public class fileprovider {
    public String _sharedfolder = "";

    /** The shared folder is "shared" under the app's files dir (created here). */
    public String _initialize(BA ba) {
        java.io.File dir = new java.io.File(BA.applicationContext.getFilesDir(), "shared");
        dir.mkdirs();
        _sharedfolder = dir.getAbsolutePath();
        return "";
    }

    /** The uri of a file: name relative to the shared folder, or an absolute path. */
    public Object _getfileuri(String name) {
        java.io.File f = name.startsWith("/") ? new java.io.File(name) : new java.io.File(_sharedfolder, name);
        return Uri.fromFile(f);
    }
}
