// Runtime replacement: EditText wrapper. Raises <event>_textchanged(old, new) on every text change and
// <event>_enterpressed on the IME action / Enter key of a single-line field (sender = the EditText).
package anywheresoftware.b4a.objects;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import anywheresoftware.b4a.BA;

public class EditTextWrapper extends ViewWrapper<EditText> {

    @Override
    protected EditText createView(Context ctx) {
        EditText e = new EditText(ctx);
        e.setSingleLine(true);
        e.setImeOptions(EditorInfo.IME_ACTION_DONE);
        e.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        return e;
    }

    @Override
    public void innerInitialize(BA ba, String eventName) {
        super.innerInitialize(ba, eventName);
        EditText e = getObject();
        if (hasSub("_textchanged")) {
            e.addTextChangedListener(new TextWatcher() {
                private String old = "";

                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    old = s.toString();
                }

                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                public void afterTextChanged(Editable s) {
                    raise("_textchanged", old, s.toString());
                }
            });
        }
        if (hasSub("_enterpressed")) {
            e.setOnEditorActionListener((v, actionId, event) -> {
                if (event == null) {
                    raise("_enterpressed");
                    return false;
                }
                if (event.getKeyCode() != KeyEvent.KEYCODE_ENTER)
                    return false;
                // the key down is consumed; the key up raises the event once
                if (event.getAction() == KeyEvent.ACTION_UP)
                    raise("_enterpressed");
                return true;
            });
        }
    }

    public String getText() {
        return getObject().getText().toString();
    }

    public void setText(Object text) {
        getObject().setText(LabelWrapper.text(text));
    }

    public void SelectAll() {
        getObject().selectAll();
    }

    public void setSelectionStart(int position) {
        // A position past the end of the text is clamped to its length here, whereas B4A passes it
        // straight to EditText.setSelection, which throws IndexOutOfBoundsException for it.
        getObject().setSelection(Math.min(position, getObject().length()));
    }
}
