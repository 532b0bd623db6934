// Runtime replacement: key codes the app compares with (Android's KeyEvent codes).
package anywheresoftware.b4a.keywords.constants;

import android.view.KeyEvent;

public class KeyCodes {
    public static final int KEYCODE_0 = KeyEvent.KEYCODE_0;
    public static final int KEYCODE_9 = KeyEvent.KEYCODE_9;
    public static final int KEYCODE_A = KeyEvent.KEYCODE_A;
    public static final int KEYCODE_Z = KeyEvent.KEYCODE_Z;
    public static final int KEYCODE_BACK = KeyEvent.KEYCODE_BACK;
}
