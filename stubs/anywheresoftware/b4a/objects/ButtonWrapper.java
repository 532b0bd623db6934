// Runtime replacement: Button (android.widget.Button) wrapper; raises <event>_click / _longclick (sender = the Button).
package anywheresoftware.b4a.objects;

import android.content.Context;
import android.widget.Button;

public class ButtonWrapper extends ViewWrapper<Button> {

    @Override
    protected Button createView(Context ctx) {
        Button b = new Button(ctx);
        b.setAllCaps(false);
        return b;
    }
}
