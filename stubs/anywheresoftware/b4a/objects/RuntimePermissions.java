// Runtime replacement: runtime permission checks and requests (result raised as activity_permissionresult).
package anywheresoftware.b4a.objects;

import android.app.Activity;
import android.content.pm.PackageManager;

import java.io.File;

import anywheresoftware.b4a.BA;

public class RuntimePermissions {

    public RuntimePermissions() {
    }

    public boolean Check(String permission) {
        return BA.applicationContext.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Raises activity_permissionresult(permission, true) on ba when the permission is granted; otherwise asks the
     * system through the module's activity, whose onRequestPermissionsResult raises the event.
     */
    public void CheckAndRequest(BA ba, String permission) {
        if (Check(permission)) {
            ba.raiseEventFromDifferentThread(null, null, 0, "activity_permissionresult", true,
                    new Object[] {permission, true});
            return;
        }
        Activity act = ba.findActivityBA().activity;
        if (act == null) {
            BA.LogInfo("No activity to request " + permission + " from; reporting it as denied.");
            ba.raiseEventFromDifferentThread(null, null, 0, "activity_permissionresult", true,
                    new Object[] {permission, false});
            return;
        }
        act.requestPermissions(new String[] {permission}, 1);
    }

    /** A folder under the app's external files dir (created when missing). */
    public String GetSafeDirDefaultExternal(String subFolder) {
        File dir = BA.applicationContext.getExternalFilesDir(null);
        if (dir == null)
            dir = new File(BA.applicationContext.getFilesDir(), "external");
        if (subFolder != null && subFolder.length() > 0)
            dir = new File(dir, subFolder);
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
