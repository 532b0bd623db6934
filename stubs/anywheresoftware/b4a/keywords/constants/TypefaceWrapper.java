// Runtime replacement: Typeface wrapper; fonts load from the assets (FONTAWESOME from "fontawesome.ttf"),
// Typeface.DEFAULT standing in for a font file that is not among the assets.
package anywheresoftware.b4a.keywords.constants;

import android.graphics.Typeface;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

public class TypefaceWrapper extends AbsObjectWrapper<Typeface> {
    private static final HashMap<String, Typeface> loaded = new HashMap<>();

    public static Typeface getFONTAWESOME() {
        return fromAssets("fontawesome.ttf");
    }

    public Typeface LoadFromAssets(String fileName) {
        return fromAssets(fileName);
    }

    /** The font file of the assets (exact name, else lower case), cached; Typeface.DEFAULT when absent. */
    private static synchronized Typeface fromAssets(String fileName) {
        Typeface t = loaded.get(fileName);
        if (t != null)
            return t;
        for (String name : new String[] {fileName, fileName.toLowerCase(BA.cul)}) {
            if (exists(name)) {
                t = Typeface.createFromAsset(BA.applicationContext.getAssets(), name);
                break;
            }
        }
        if (t == null) {
            BA.LogInfo("font asset not found: " + fileName + " (using the default typeface)");
            t = Typeface.DEFAULT;
        }
        loaded.put(fileName, t);
        return t;
    }

    private static boolean exists(String name) {
        try (InputStream in = BA.applicationContext.getAssets().open(name)) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
