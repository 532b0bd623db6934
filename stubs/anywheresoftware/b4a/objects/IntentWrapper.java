// Runtime replacement: wrapper of android.content.Intent (members the app calls).
package anywheresoftware.b4a.objects;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

public class IntentWrapper extends AbsObjectWrapper<Intent> {

    public IntentWrapper() {
    }

    /** Action and data URI; empty strings leave them unset. */
    public void Initialize(String action, String uri) {
        Intent i = new Intent();
        if (action != null && action.length() > 0)
            i.setAction(action);
        if (uri != null && uri.length() > 0)
            i.setData(Uri.parse(uri));
        setObject(i);
    }

    /**
     * Only string values are accepted here. The B4A Intent's PutExtra takes a value of any type.
     */
    public void PutExtra(String name, String value) {
        getObject().putExtra(name, value);
    }

    public boolean HasExtra(String name) {
        return getObject().hasExtra(name);
    }

    public Object GetExtra(String name) {
        Bundle b = getObject().getExtras();
        return b == null ? null : b.get(name);
    }

    public String ExtrasToString() {
        Bundle b = getObject().getExtras();
        if (b == null)
            return "no extras";
        StringBuilder sb = new StringBuilder("Bundle[{");
        boolean first = true;
        for (String k : b.keySet()) {
            if (!first)
                sb.append(", ");
            first = false;
            sb.append(k).append('=').append(b.get(k));
        }
        return sb.append("}]").toString();
    }

    public int getFlags() {
        return getObject().getFlags();
    }

    public void setFlags(Object flags) {
        getObject().setFlags((int) BA.ObjectToNumber(flags));
    }

    /** "package/.Class", "package/package.Class" or a bare class name of this package. */
    public void SetComponent(String component) {
        ComponentName cn = ComponentName.unflattenFromString(component);
        if (cn == null)
            cn = new ComponentName(BA.applicationContext.getPackageName(), component);
        getObject().setComponent(cn);
    }

    public void SetType(String type) {
        Intent i = getObject();
        if (i.getData() != null)
            i.setDataAndType(i.getData(), type);
        else
            i.setType(type);
    }

    public void WrapAsIntentChooser(String title) {
        setObject(Intent.createChooser(getObject(), title));
    }
}
