// Runtime replacement: ImageView wrapper; the image of a layout ImageView is its background drawable.
package anywheresoftware.b4a.objects;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public class ImageViewWrapper extends ViewWrapper<ImageView> {

    @Override
    protected ImageView createView(Context ctx) {
        return new ImageView(ctx);
    }

    public Drawable getBackground() {
        return getObject().getBackground();
    }
}
