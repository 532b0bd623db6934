// Runtime replacement: horizontal ProgressBar wrapper (progress 0-100).
package anywheresoftware.b4a.objects;

import android.content.Context;
import android.widget.ProgressBar;

public class ProgressBarWrapper extends ViewWrapper<ProgressBar> {

    @Override
    protected ProgressBar createView(Context ctx) {
        ProgressBar p = new ProgressBar(ctx, null, android.R.attr.progressBarStyleHorizontal);
        p.setIndeterminate(false);
        p.setMax(100);
        return p;
    }

    public int getProgress() {
        return getObject().getProgress();
    }

    public void setProgress(int value) {
        getObject().setProgress(value);
    }
}
