// Runtime replacement: vertical ScrollView wrapper holding one inner panel (getPanel) whose height sets the scroll range.
package anywheresoftware.b4a.objects;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BALayout;

public class ScrollViewWrapper extends ViewWrapper<ScrollView> {

    @Override
    protected ScrollView createView(Context ctx) {
        ScrollView sv = new ScrollView(ctx);
        sv.addView(new InnerPanel(ctx), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        return sv;
    }

    public PanelWrapper getPanel() {
        return AbsObjectWrapper.ConvertToWrapper(new PanelWrapper(), getObject().getChildAt(0));
    }

    public void setScrollPosition(int y) {
        getObject().scrollTo(0, y);
    }

    /** The inner panel takes the height of its layout params (a ScrollView measures it without a height limit). */
    public static class InnerPanel extends BALayout {
        public InnerPanel(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            ViewGroup.LayoutParams lp = getLayoutParams();
            if (lp != null && lp.height >= 0)
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
