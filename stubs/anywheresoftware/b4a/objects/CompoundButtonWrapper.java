// Runtime replacement: compound buttons; CheckBoxWrapper raises <event>_checkedchange(checked) (sender = the CheckBox).
package anywheresoftware.b4a.objects;

import android.content.Context;
import android.widget.CheckBox;

import anywheresoftware.b4a.BA;

public class CompoundButtonWrapper {

    public static class CheckBoxWrapper extends ViewWrapper<CheckBox> {

        @Override
        protected CheckBox createView(Context ctx) {
            return new CheckBox(ctx);
        }

        @Override
        public void innerInitialize(BA ba, String eventName) {
            super.innerInitialize(ba, eventName);
            if (hasSub("_checkedchange"))
                getObject().setOnCheckedChangeListener((b, checked) -> raise("_checkedchange", checked));
        }

        public boolean getChecked() {
            return getObject().isChecked();
        }

        public void setChecked(boolean checked) {
            getObject().setChecked(checked);
        }
    }
}
