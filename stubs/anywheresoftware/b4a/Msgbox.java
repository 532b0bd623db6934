// Runtime replacement: tracks the open message/progress dialogs so that they can be closed when the activity pauses.
package anywheresoftware.b4a;

import android.app.Dialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class Msgbox {
    /** Set by dismiss(); dialogs closed because the activity pauses raise no result event. */
    public static boolean isDismissing;
    private static final ArrayList<WeakReference<Dialog>> open = new ArrayList<>();

    /** Remembers a dialog that Common has shown. */
    public static void track(Dialog d) {
        open.add(new WeakReference<>(d));
    }

    public static void dismiss(boolean pausing) {
        isDismissing = pausing;
        ArrayList<WeakReference<Dialog>> copy = new ArrayList<>(open);
        open.clear();
        for (WeakReference<Dialog> w : copy) {
            Dialog d = w.get();
            if (d != null && d.isShowing()) {
                try {
                    d.setOnDismissListener(null);
                    d.setOnCancelListener(null);
                    d.dismiss();
                } catch (RuntimeException e) {
                    BA.LogInfo("dialog dismiss failed: " + e);
                }
            }
        }
    }
}
