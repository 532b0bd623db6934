// Runtime replacement: wrapper of any android.view.View (used when the view type is not known).
package anywheresoftware.b4a.objects;

import android.view.View;

public class ConcreteViewWrapper extends ViewWrapper<View> {
}
