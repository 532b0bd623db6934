// Runtime replacement: loads the .bal layout files of the assets (our JSON format, see loadLayout) and gives the
// designer scripts their views (ViewWrapperAndAnchor) and the auto-scale (setScaleRate / scaleAll).
package anywheresoftware.b4a.keywords;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.keywords.constants.TypefaceWrapper;
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.CompoundButtonWrapper;
import anywheresoftware.b4a.objects.ConcreteViewWrapper;
import anywheresoftware.b4a.objects.EditTextWrapper;
import anywheresoftware.b4a.objects.ImageViewWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.ListViewWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.ProgressBarWrapper;
import anywheresoftware.b4a.objects.ScrollViewWrapper;
import anywheresoftware.b4a.objects.SpinnerWrapper;
import anywheresoftware.b4a.objects.ViewWrapper;
import anywheresoftware.b4a.objects.WebViewWrapper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class LayoutBuilder {
    private static double scaleRate = 0.3;

    /** A view of the layout being loaded, with what auto-scale needs (designer rectangle in pixels, anchors). */
    public static class ViewWrapperAndAnchor {
        @SuppressWarnings("rawtypes")
        public ViewWrapper vw;
        final Frame frame;
        /** The view group holding the view (the loaded panel, a layout panel or a scroll view's inner panel). */
        final ViewGroup container;
        final String hAnchor, vAnchor;
        /** Designer left, width and distance to the parent's right edge; top, height, distance to the bottom. */
        final int left, width, right, top, height, bottom;
        /** Designer text size in pixels (0 = not a text view). */
        float textSize;

        ViewWrapperAndAnchor(Frame frame, ViewGroup container, String hAnchor, String vAnchor,
                int left, int width, int right, int top, int height, int bottom) {
            this.frame = frame;
            this.container = container;
            this.hAnchor = hAnchor;
            this.vAnchor = vAnchor;
            this.left = left;
            this.width = width;
            this.right = right;
            this.top = top;
            this.height = height;
            this.bottom = bottom;
        }
    }

    /** Size of the loading panel and of the layout's variant, in pixels. */
    static class Frame {
        int rootWidth, rootHeight;
        float variantWidth, variantHeight;

        /** 1 + rate * (ratio - 1), the ratio being the actual panel size over the variant size. */
        double scale(double rate) {
            double ratio;
            if (rootHeight > 0 && variantHeight > 0)
                ratio = (rootWidth + rootHeight) / (double) (variantWidth + variantHeight);
            else
                ratio = variantWidth > 0 ? rootWidth / (double) variantWidth : 1;
            return 1 + rate * (ratio - 1);
        }
    }

    public static void setScaleRate(double rate) {
        scaleRate = rate;
    }

    /**
     * Auto-scale: each view's distances to the edges it is anchored to, its size (along a free axis) and its
     * text size are multiplied by 1 + rate * (panel size / variant size - 1); parents come before children.
     */
    public static void scaleAll(Map<String, ViewWrapperAndAnchor> views) {
        for (ViewWrapperAndAnchor v : views.values()) {
            double s = v.frame.scale(scaleRate);
            ConcreteViewWrapper c = new ConcreteViewWrapper();
            c.setObject(v.container);
            int[] h = place(v.hAnchor, v.left * s, v.width * s, v.right * s, c.getWidth());
            int[] t = place(v.vAnchor, v.top * s, v.height * s, v.bottom * s, c.getHeight());
            v.vw.setLeft(h[0]);
            v.vw.setWidth(h[1]);
            v.vw.setTop(t[0]);
            v.vw.setHeight(t[1]);
            if (v.textSize > 0 && v.vw.getObject() instanceof TextView)
                ((TextView) v.vw.getObject()).setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (v.textSize * s));
        }
    }

    /** Start and size along one axis: LEFT/TOP keep the start, RIGHT/BOTTOM the end distance, BOTH both. */
    private static int[] place(String anchor, double start, double size, double end, int parentSize) {
        switch (anchor) {
            case "RIGHT":
            case "BOTTOM":
                return new int[] {(int) (parentSize - end - size), (int) size};
            case "BOTH":
                return new int[] {(int) start, (int) (parentSize - start - end)};
            default:
                return new int[] {(int) start, (int) size};
        }
    }

    // ------------------------------------------------------------------ loading

    /**
     * Loads assets/<name lower case>.bal into parent. Format (JSON, sizes in dip):
     * {"variant":{"width":320,"height":480}, "views":[{"name":"btnSave","type":"Button","parent":"",
     * "left":10,"top":10,"width":100,"height":40,"hAnchor":"LEFT|RIGHT|BOTH","vAnchor":"TOP|BOTTOM|BOTH",
     * "text":"Mentés","textSize":16,"textColor":"#FF000000","color":"#FFFFFFFF","visible":true,"enabled":true,
     * "tag":"PANEL","hAlign":"LEFT|CENTER|RIGHT","vAlign":"TOP|CENTER|BOTTOM" (or "gravity":"center|left|..."),"typeface":"DEFAULT_BOLD|FONTAWESOME|x.ttf",
     * "image":"logo.png","hint":"...","inputType":"TEXT|NUMBERS|DECIMAL_NUMBERS|PHONE","password":false,
     * "singleLine":true,"checked":false,"innerHeight":800,"props":{...custom view properties...}}, ...]}
     * Each view is bound to field _<name lower case> of the loading module, then LS_<name>.LS_general runs.
     */
    public static void loadLayout(String layoutName, BA ba, ViewGroup parent) throws Exception {
        String name = layoutName.toLowerCase(BA.cul);
        // The .bal file is read here as UTF-8 JSON text in the format above; the .bal files that
        // B4A's visual designer writes are binary, so this stub cannot load them.
        JSONObject json = new JSONObject(readAsset(ba, name + ".bal"));
        float density = parent.getResources().getDisplayMetrics().density;
        ConcreteViewWrapper root = new ConcreteViewWrapper();
        root.setObject(parent);
        Frame frame = new Frame();
        frame.rootWidth = root.getWidth();
        frame.rootHeight = root.getHeight();
        // Only one variant is read; a B4A layout can hold several variants, and B4A picks the one
        // that best fits the screen.
        JSONObject variant = json.optJSONObject("variant");
        frame.variantWidth = variant == null ? frame.rootWidth : (float) variant.optDouble("width", 320) * density;
        frame.variantHeight = variant == null ? frame.rootHeight : (float) variant.optDouble("height", 480) * density;

        Object target = ba.target != null ? ba.target : ba.activity != null ? ba.activity : BA.findActivity(ba);
        Class<?> module = target != null ? target.getClass() : Class.forName(ba.className);
        LinkedHashMap<String, ViewWrapperAndAnchor> views = new LinkedHashMap<>();
        HashMap<String, ViewGroup> containers = new HashMap<>();
        HashMap<String, int[]> designSizes = new HashMap<>();
        JSONArray arr = json.optJSONArray("views");
        for (int i = 0; arr != null && i < arr.length(); i++) {
            JSONObject e = arr.getJSONObject(i);
            String vname = e.getString("name");
            String key = vname.toLowerCase(BA.cul);
            String parentKey = e.optString("parent", "").toLowerCase(BA.cul);
            ViewGroup container = parentKey.isEmpty() ? parent : containers.get(parentKey);
            if (container == null)
                throw new RuntimeException(name + ".bal: parent " + parentKey + " of " + vname + " is not a panel above it");
            int[] ps = parentKey.isEmpty() ? new int[] {(int) frame.variantWidth, (int) frame.variantHeight}
                    : designSizes.get(parentKey);
            int l = px(e, "left", density), t = px(e, "top", density), w = px(e, "width", density), h = px(e, "height", density);
            String ha = e.optString("hAnchor", "LEFT").toUpperCase(BA.cul);
            String va = e.optString("vAnchor", "TOP").toUpperCase(BA.cul);
            ViewWrapperAndAnchor anchored = new ViewWrapperAndAnchor(frame, container, ha, va, l, w, ps[0] - l - w, t, h, ps[1] - t - h);
            ConcreteViewWrapper cw = new ConcreteViewWrapper();
            cw.setObject(container);
            int[] hp = place(ha, l, w, ps[0] - l - w, cw.getWidth());
            int[] vp = place(va, t, h, ps[1] - t - h, cw.getHeight());

            String type = e.optString("type", "Label");
            ViewWrapper<?> vw = builtIn(type);
            Object custom = null;
            View view;
            if (vw != null) {
                vw.Initialize(ba, "");
                view = vw.getObject();
                add(container, view, hp[0], vp[0], hp[1], vp[1]);
                applyProperties(view, e, density);
                vw.innerInitialize(ba, key);
            } else {
                PanelWrapper base = new PanelWrapper();
                base.Initialize(ba, "");
                view = base.getObject();
                add(container, view, hp[0], vp[0], hp[1], vp[1]);
                applyProperties(view, e, density);
                custom = createCustomView(type, ba, target, key, (ViewGroup) view, e, density);
                vw = base;
            }
            anchored.vw = vw;
            if (view instanceof TextView && e.has("textSize"))
                anchored.textSize = ((TextView) view).getTextSize();
            views.put(key, anchored);
            if (view instanceof ScrollView) {
                containers.put(key, (ViewGroup) ((ScrollView) view).getChildAt(0));
                designSizes.put(key, new int[] {w, e.has("innerHeight") ? px(e, "innerHeight", density) : h});
            } else if (view instanceof ViewGroup) {
                containers.put(key, (ViewGroup) view);
                designSizes.put(key, new int[] {w, h});
            }
            bind(target, module, key, custom, view);
        }
        runScript(name, ba, parent, views, frame, density);
    }

    private static int px(JSONObject e, String key, float density) {
        return Math.round((float) e.optDouble(key, 0) * density);
    }

    private static void add(ViewGroup container, View v, int left, int top, int width, int height) {
        if (container instanceof BALayout) {
            container.addView(v, new BALayout.LayoutParams(left, top, width, height));
        } else {
            ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(width, height);
            lp.leftMargin = left;
            lp.topMargin = top;
            container.addView(v, lp);
        }
    }

    private static ViewWrapper<?> builtIn(String type) {
        switch (type.toLowerCase(BA.cul)) {
            case "label": return new LabelWrapper();
            case "button": return new ButtonWrapper();
            case "edittext": return new EditTextWrapper();
            case "panel": return new PanelWrapper();
            case "imageview": return new ImageViewWrapper();
            case "checkbox": return new CompoundButtonWrapper.CheckBoxWrapper();
            case "listview": return new ListViewWrapper();
            case "scrollview": return new ScrollViewWrapper();
            case "spinner": return new SpinnerWrapper();
            case "progressbar": return new ProgressBarWrapper();
            case "webview": return new WebViewWrapper();
            default: return null;
        }
    }

    /** The properties of an entry that apply to its view (text ones to text views only). */
    private static void applyProperties(View v, JSONObject e, float density) throws Exception {
        if (e.has("color"))
            v.setBackgroundColor(color(e.get("color")));
        if (e.has("image")) {
            try (InputStream in = v.getContext().getAssets().open(e.getString("image"))) {
                v.setBackground(new BitmapDrawable(v.getResources(), BitmapFactory.decodeStream(in)));
            }
        }
        if (e.has("tag"))
            v.setTag(e.get("tag"));
        else
            v.setTag("");
        v.setVisibility(e.optBoolean("visible", true) ? View.VISIBLE : View.GONE);
        v.setEnabled(e.optBoolean("enabled", true));
        if (v instanceof TextView)
            applyText((TextView) v, e);
        if (v instanceof EditText) {
            EditText et = (EditText) v;
            if (e.has("hint"))
                et.setHint(e.getString("hint"));
            boolean single = e.optBoolean("singleLine", true);
            int it;
            switch (e.optString("inputType", "TEXT").toUpperCase(BA.cul)) {
                case "NUMBERS": it = InputType.TYPE_CLASS_NUMBER; break;
                case "DECIMAL_NUMBERS":
                    it = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED;
                    break;
                case "PHONE": it = InputType.TYPE_CLASS_PHONE; break;
                default: it = InputType.TYPE_CLASS_TEXT;
            }
            if (e.optBoolean("password", false))
                it |= it == InputType.TYPE_CLASS_TEXT ? InputType.TYPE_TEXT_VARIATION_PASSWORD : InputType.TYPE_NUMBER_VARIATION_PASSWORD;
            if (!single && it == InputType.TYPE_CLASS_TEXT)
                it |= InputType.TYPE_TEXT_FLAG_MULTI_LINE;
            et.setInputType(it);
            et.setSingleLine(single);
        }
        if (v instanceof CheckBox)
            ((CheckBox) v).setChecked(e.optBoolean("checked", false));
        if (v instanceof ScrollView && e.has("innerHeight")) {
            View inner = ((ScrollView) v).getChildAt(0);
            inner.getLayoutParams().height = px(e, "innerHeight", density);
            inner.setLayoutParams(inner.getLayoutParams());
        } else if (v instanceof ScrollView) {
            View inner = ((ScrollView) v).getChildAt(0);
            inner.getLayoutParams().height = v.getLayoutParams().height;
            inner.setLayoutParams(inner.getLayoutParams());
        }
    }

    private static void applyText(TextView tv, JSONObject e) throws Exception {
        if (e.has("text"))
            tv.setText(e.getString("text"));
        if (e.has("textSize"))
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float) e.getDouble("textSize"));
        if (e.has("textColor"))
            tv.setTextColor(color(e.get("textColor")));
        if (e.has("gravity")) {
            int g = 0;
            for (String part : e.getString("gravity").toUpperCase(BA.cul).split("\\|")) {
                switch (part.trim()) {
                    case "CENTER": g |= Gravity.CENTER; break;
                    case "CENTER_HORIZONTAL": g |= Gravity.CENTER_HORIZONTAL; break;
                    case "CENTER_VERTICAL": g |= Gravity.CENTER_VERTICAL; break;
                    case "LEFT": g |= Gravity.LEFT; break;
                    case "RIGHT": g |= Gravity.RIGHT; break;
                    case "TOP": g |= Gravity.TOP; break;
                    case "BOTTOM": g |= Gravity.BOTTOM; break;
                    default: break;
                }
            }
            tv.setGravity(g);
        } else if (e.has("hAlign") || e.has("vAlign")) {
            int g;
            switch (e.optString("vAlign", "CENTER").toUpperCase(BA.cul)) {
                case "TOP": g = Gravity.TOP; break;
                case "BOTTOM": g = Gravity.BOTTOM; break;
                default: g = Gravity.CENTER_VERTICAL;
            }
            switch (e.optString("hAlign", "LEFT").toUpperCase(BA.cul)) {
                case "CENTER": g |= Gravity.CENTER_HORIZONTAL; break;
                case "RIGHT": g |= Gravity.RIGHT; break;
                default: g |= Gravity.LEFT;
            }
            tv.setGravity(g);
        }
        if (e.has("typeface")) {
            String f = e.getString("typeface");
            switch (f.toUpperCase(BA.cul)) {
                case "DEFAULT": tv.setTypeface(android.graphics.Typeface.DEFAULT); break;
                case "DEFAULT_BOLD": tv.setTypeface(android.graphics.Typeface.DEFAULT_BOLD); break;
                case "FONTAWESOME": tv.setTypeface(TypefaceWrapper.getFONTAWESOME()); break;
                default: tv.setTypeface(new TypefaceWrapper().LoadFromAssets(f));
            }
        }
    }

    private static int color(Object o) {
        if (o instanceof Number)
            return ((Number) o).intValue();
        String s = String.valueOf(o).trim();
        if (s.startsWith("0x") || s.startsWith("0X"))
            return (int) Long.parseLong(s.substring(2), 16);
        return Color.parseColor(s);
    }

    /**
     * Custom view: instance of com.fensano.<type> (else b4a.example3.<type>), _initialize(ba, callback, eventName),
     * then _designercreateview(base panel, label with the text properties, props).
     */
    private static Object createCustomView(String type, BA ba, Object callback, String eventName, ViewGroup base,
            JSONObject e, float density) throws Exception {
        String t = type.toLowerCase(BA.cul);
        Class<?> cls;
        try {
            cls = Class.forName("com.fensano." + t);
        } catch (ClassNotFoundException ex) {
            cls = Class.forName("b4a.example3." + t);
        }
        Object obj = cls.getDeclaredConstructor().newInstance();
        base.setTag(obj);
        LabelWrapper lbl = new LabelWrapper();
        lbl.Initialize(ba, "");
        applyText(lbl.getObject(), e);
        anywheresoftware.b4a.objects.collections.Map props = new anywheresoftware.b4a.objects.collections.Map();
        props.Initialize();
        JSONObject p = e.optJSONObject("props");
        if (p != null) {
            for (Iterator<String> it = p.keys(); it.hasNext(); ) {
                String k = it.next();
                props.Put(k, p.get(k));
            }
        }
        try {
            method(cls, "_initialize").invoke(obj, ba, callback, eventName);
            method(cls, "_designercreateview").invoke(obj, base, lbl, props);
        } catch (InvocationTargetException ex) {
            Throwable c = ex.getCause();
            throw c instanceof Exception ? (Exception) c : new RuntimeException(c);
        }
        return obj;
    }

    private static Method method(Class<?> cls, String name) {
        for (Method m : cls.getMethods())
            if (m.getName().equals(name) && m.getParameterTypes().length == 3)
                return m;
        throw new RuntimeException(cls.getName() + " has no " + name + " with 3 parameters");
    }

    /** Stores the view (custom object, or a wrapper of the field's type) into field _<key> of the module. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void bind(Object target, Class<?> module, String key, Object custom, View view) throws Exception {
        Field f = null;
        for (Class<?> c = module; c != null && f == null; c = c.getSuperclass()) {
            try {
                f = c.getDeclaredField("_" + key);
            } catch (NoSuchFieldException ignored) {
            }
        }
        if (f == null)
            return;
        Object holder = Modifier.isStatic(f.getModifiers()) ? null : target;
        if (holder == null && !Modifier.isStatic(f.getModifiers()))
            return;
        f.setAccessible(true);
        Class<?> ft = f.getType();
        Object value = null;
        if (custom != null && ft.isInstance(custom)) {
            value = custom;
        } else if (AbsObjectWrapper.class.isAssignableFrom(ft) && wrappedType(ft).isInstance(view)) {
            AbsObjectWrapper w = (AbsObjectWrapper) ft.getDeclaredConstructor().newInstance();
            w.setObject(view);
            value = w;
        } else if (ft.isInstance(view)) {
            value = view;
        }
        if (value != null)
            f.set(holder, value);
        else
            BA.LogInfo("layout view " + key + " does not fit field " + f);
    }

    /** The object type a wrapper class holds (the first concrete type argument up its superclasses). */
    private static Class<?> wrappedType(Class<?> c) {
        for (; c != null && c != Object.class; c = c.getSuperclass()) {
            Type t = c.getGenericSuperclass();
            if (t instanceof ParameterizedType) {
                Type a = ((ParameterizedType) t).getActualTypeArguments()[0];
                if (a instanceof Class)
                    return (Class<?>) a;
                if (a instanceof ParameterizedType)
                    return (Class<?>) ((ParameterizedType) a).getRawType();
                if (a instanceof TypeVariable && ((TypeVariable<?>) a).getBounds()[0] instanceof Class
                        && c.getSuperclass() == AbsObjectWrapper.class)
                    return (Class<?>) ((TypeVariable<?>) a).getBounds()[0];
            }
        }
        return Object.class;
    }

    /** Runs com.fensano.designerscripts.LS_<name>.LS_general where that class exists. */
    private static void runScript(String name, BA ba, ViewGroup parent, Map<String, ViewWrapperAndAnchor> views,
            Frame frame, float density) throws Exception {
        Class<?> cls;
        try {
            cls = Class.forName("com.fensano.designerscripts.LS_" + name);
        } catch (ClassNotFoundException e) {
            return;
        }
        // Only the method LS_general is called; B4A also runs the designer script of the chosen
        // variant after it.
        Method m = cls.getMethod("LS_general", BA.class, View.class, LayoutValues.class, Map.class, Map.class,
                int.class, int.class, float.class);
        try {
            m.invoke(null, ba, parent, new LayoutValues(), new HashMap<String, Object>(), views,
                    frame.rootWidth, frame.rootHeight, density);
        } catch (InvocationTargetException ex) {
            Throwable c = ex.getCause();
            throw c instanceof Exception ? (Exception) c : new RuntimeException(c);
        }
    }

    private static String readAsset(BA ba, String file) throws Exception {
        Context ctx = ba.context != null ? ba.context : BA.applicationContext;
        try (InputStream in = ctx.getAssets().open(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0)
                out.write(buf, 0, n);
            return out.toString("UTF-8");
        }
    }
}
