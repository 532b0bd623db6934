// Runtime replacement: Reflection library on java.lang.reflect (members the app calls).
// Methods and fields are looked up on Target's class hierarchy, non-public ones included.
package anywheresoftware.b4a.agraham.reflection;

import anywheresoftware.b4a.BA;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class Reflection {
    public Object Target;

    public Object CreateObject(String className) throws Exception {
        return Class.forName(className).getDeclaredConstructor().newInstance();
    }

    /** The BA of the current activity of the given (process or activity) BA. */
    public Object GetActivityBA(Object ba) {
        BA b = (BA) ba;
        if (b.activity == null && b.sharedProcessBA != null && b.sharedProcessBA.activityBA != null
                && b.sharedProcessBA.activityBA.get() != null) {
            return b.sharedProcessBA.activityBA.get();
        }
        return b;
    }

    public Object GetContext(BA ba) {
        return ba.context != null ? ba.context : BA.applicationContext;
    }

    public Object GetField(String name) throws Exception {
        Field f = findField(Target.getClass(), name);
        return f.get(Target);
    }

    public Object GetStaticField(String className, String name) throws Exception {
        return findField(Class.forName(className), name).get(null);
    }

    public Object RunMethod(String name) throws Exception {
        return invoke(name, new Object[0], new Class<?>[0]);
    }

    /** Calls a one-argument method; arg is the string form of a value of the named type. */
    public Object RunMethod2(String name, String arg, String type) throws Exception {
        Class<?> t = classOf(type);
        return invoke(name, new Object[]{fromString(arg, t)}, new Class<?>[]{t});
    }

    public Object RunMethod3(String name, String arg1, String type1, String arg2, String type2) throws Exception {
        Class<?> t1 = classOf(type1);
        Class<?> t2 = classOf(type2);
        return invoke(name, new Object[]{fromString(arg1, t1), fromString(arg2, t2)}, new Class<?>[]{t1, t2});
    }

    public Object RunMethod4(String name, Object[] args, String[] types) throws Exception {
        Class<?>[] ts = new Class<?>[types.length];
        for (int i = 0; i < types.length; i++) {
            ts[i] = classOf(types[i]);
        }
        return invoke(name, args, ts);
    }

    private Object invoke(String name, Object[] args, Class<?>[] types) throws Exception {
        Method m = findMethod(Target.getClass(), name, types);
        return m.invoke(Target, args);
    }

    private static Method findMethod(Class<?> cls, String name, Class<?>[] types) throws NoSuchMethodException {
        try {
            Method m = cls.getMethod(name, types);
            m.setAccessible(true);
            return m;
        } catch (NoSuchMethodException e) {
            for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
                try {
                    Method m = c.getDeclaredMethod(name, types);
                    m.setAccessible(true);
                    return m;
                } catch (NoSuchMethodException ignored) {
                    // try the superclass
                }
            }
            throw e;
        }
    }

    private static Field findField(Class<?> cls, String name) throws NoSuchFieldException {
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException ignored) {
                // try the superclass
            }
        }
        throw new NoSuchFieldException(name);
    }

    /** Type names as the library takes them: "int" or "java.lang.int" for primitives, class names, "[B". */
    private static Class<?> classOf(String type) throws ClassNotFoundException {
        String t = type.startsWith("java.lang.") ? type.substring(10) : type;
        switch (t) {
            case "int": return int.class;
            case "long": return long.class;
            case "float": return float.class;
            case "double": return double.class;
            case "boolean": return boolean.class;
            case "byte": return byte.class;
            case "short": return short.class;
            case "char": return char.class;
            default: return Class.forName(type);
        }
    }

    private static Object fromString(String s, Class<?> t) {
        if (t == int.class) return (int) Double.parseDouble(s);
        if (t == long.class) return (long) Double.parseDouble(s);
        if (t == float.class) return Float.parseFloat(s);
        if (t == double.class) return Double.parseDouble(s);
        if (t == boolean.class) return Boolean.parseBoolean(s);
        if (t == byte.class) return (byte) Double.parseDouble(s);
        if (t == short.class) return (short) Double.parseDouble(s);
        if (t == char.class) return s.charAt(0);
        return s;
    }
}
