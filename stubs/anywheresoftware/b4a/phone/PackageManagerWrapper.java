// Runtime replacement: package manager queries (members the app calls).
package anywheresoftware.b4a.phone;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import anywheresoftware.b4a.BA;

public class PackageManagerWrapper {

    /** The versionCode of an installed package. */
    @SuppressWarnings("deprecation")
    public int GetVersionCode(String packageName) throws PackageManager.NameNotFoundException {
        PackageInfo pi = BA.applicationContext.getPackageManager().getPackageInfo(packageName, 0);
        return pi.versionCode;
    }
}
