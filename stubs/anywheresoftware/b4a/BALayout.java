// Runtime replacement: absolute-position ViewGroup used as the activity root (children placed by BALayout.LayoutParams).
package anywheresoftware.b4a;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class BALayout extends ViewGroup {
    private static float deviceScale = 0;

    public BALayout(Context context) {
        super(context);
    }

    public static void setDeviceScale(float scale) {
        deviceScale = scale;
        anywheresoftware.b4a.keywords.Common.Density = scale;
    }

    /** The display density set by the activities (or read from the resources before that). */
    public static float getDeviceScale() {
        if (deviceScale == 0 && BA.applicationContext != null)
            return BA.applicationContext.getResources().getDisplayMetrics().density;
        return deviceScale == 0 ? 1f : deviceScale;
    }

    /** Position and size of a child in pixels; width/height may be MATCH_PARENT or WRAP_CONTENT. */
    public static class LayoutParams extends ViewGroup.LayoutParams {
        public int left, top;

        public LayoutParams(int left, int top, int width, int height) {
            super(width, height);
            this.left = left;
            this.top = top;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = MeasureSpec.getSize(widthMeasureSpec);
        int h = MeasureSpec.getSize(heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            View c = getChildAt(i);
            if (c.getVisibility() == GONE)
                continue;
            ViewGroup.LayoutParams lp = c.getLayoutParams();
            int left = lp instanceof LayoutParams ? ((LayoutParams) lp).left : 0;
            int top = lp instanceof LayoutParams ? ((LayoutParams) lp).top : 0;
            c.measure(spec(lp == null ? ViewGroup.LayoutParams.MATCH_PARENT : lp.width, Math.max(0, w - left)),
                    spec(lp == null ? ViewGroup.LayoutParams.MATCH_PARENT : lp.height, Math.max(0, h - top)));
        }
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    private static int spec(int size, int available) {
        if (size == ViewGroup.LayoutParams.MATCH_PARENT)
            return MeasureSpec.makeMeasureSpec(available, MeasureSpec.EXACTLY);
        if (size == ViewGroup.LayoutParams.WRAP_CONTENT)
            return MeasureSpec.makeMeasureSpec(available, MeasureSpec.AT_MOST);
        return MeasureSpec.makeMeasureSpec(Math.max(0, size), MeasureSpec.EXACTLY);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View c = getChildAt(i);
            if (c.getVisibility() == GONE)
                continue;
            ViewGroup.LayoutParams lp = c.getLayoutParams();
            int left = lp instanceof LayoutParams ? ((LayoutParams) lp).left : 0;
            int top = lp instanceof LayoutParams ? ((LayoutParams) lp).top : 0;
            c.layout(left, top, left + c.getMeasuredWidth(), top + c.getMeasuredHeight());
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(0, 0, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(0, 0, p.width, p.height);
    }
}
