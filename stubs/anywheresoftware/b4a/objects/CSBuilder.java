// Runtime replacement: CSBuilder, a SpannableStringBuilder with a stack of open styles (Size, Typeface) closed by PopAll.
package anywheresoftware.b4a.objects;

import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.TypefaceSpan;

import anywheresoftware.b4a.AbsObjectWrapper;

import java.util.ArrayList;

public class CSBuilder extends AbsObjectWrapper<SpannableStringBuilder> {
    private final ArrayList<Object[]> open = new ArrayList<>();

    public CSBuilder Initialize() {
        setObject(new SpannableStringBuilder());
        open.clear();
        return this;
    }

    public CSBuilder Append(CharSequence text) {
        getObject().append(text);
        return this;
    }

    /** Text size in dip for the following text. */
    public CSBuilder Size(float size) {
        return push(new AbsoluteSizeSpan(Math.round(size), true));
    }

    public CSBuilder Typeface(Object typeface) {
        return push(new TypefaceSpan((Typeface) typeface));
    }

    /** Closes every open style at the current end of the text. */
    public CSBuilder PopAll() {
        while (!open.isEmpty()) {
            Object[] o = open.remove(open.size() - 1);
            int start = (Integer) o[1];
            getObject().setSpan(o[0], start, getObject().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return this;
    }

    private CSBuilder push(Object span) {
        open.add(new Object[] {span, getObject().length()});
        return this;
    }
}
