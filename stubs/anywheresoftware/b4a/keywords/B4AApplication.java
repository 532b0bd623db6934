// Runtime replacement: the Application keyword (package name and version from the PackageManager).
package anywheresoftware.b4a.keywords;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import anywheresoftware.b4a.BA;

public class B4AApplication {

    public static String getPackageName() {
        return BA.applicationContext.getPackageName();
    }

    @SuppressWarnings("deprecation")
    public static int getVersionCode() {
        return packageInfo().versionCode;
    }

    public static String getVersionName() {
        String v = packageInfo().versionName;
        return v == null ? "" : v;
    }

    private static PackageInfo packageInfo() {
        try {
            return BA.applicationContext.getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException(e);
        }
    }
}
