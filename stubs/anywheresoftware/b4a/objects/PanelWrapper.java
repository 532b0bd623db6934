// Runtime replacement: Panel wrapper (a BALayout: children at absolute pixel positions); LoadLayout fills it from a .bal file.
package anywheresoftware.b4a.objects;

import android.content.Context;
import android.view.ViewGroup;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.keywords.LayoutBuilder;

public class PanelWrapper extends ViewWrapper<ViewGroup> {

    @Override
    protected ViewGroup createView(Context ctx) {
        return new BALayout(ctx);
    }

    public void LoadLayout(String layoutName, BA ba) throws Exception {
        LayoutBuilder.loadLayout(layoutName, ba, getObject());
    }
}
