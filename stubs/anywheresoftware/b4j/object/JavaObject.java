// Runtime replacement: reflection helper wrapping any object or class (members the app calls):
// method calls by name, constructors, context, and interface proxies raising <ev>_event(method, args).
package anywheresoftware.b4j.object;

import android.os.Looper;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;

/**
 * Wraps any object or class and reaches its members by reflection. RunMethod and
 * InitializeNewInstance first replace JavaObject arguments with the objects they wrap, then score
 * every constructor or same-named method with cost. A candidate scores only if convert can fit
 * each argument: null only to a non-primitive, a number to any numeric type, and a one-letter
 * string to a char. The score adds the rank distance for each number, plus 10 when narrowing, and
 * 1 for each non-null argument passed as Object; the lowest score wins, the first found on a tie,
 * so an Integer picks f(long) at 1 over f(double) at 3. On an instance with no public match,
 * declared methods up the superclass chain are tried and made accessible. CreateEvent returns a
 * proxy whose calls become events and whose results are converted to each method's return type.
 */
public class JavaObject extends AbsObjectWrapper<Object> {

    /** Wraps the context of ba: its activity when there is one, else the application. */
    public void InitializeContext(Object ba) {
        Object ctx = null;
        if (ba instanceof BA) {
            BA b = (BA) ba;
            if (b.activity != null) {
                ctx = b.activity;
            } else if (b.sharedProcessBA != null && b.sharedProcessBA.activityBA != null) {
                BA act = b.sharedProcessBA.activityBA.get();
                if (act != null) {
                    ctx = act.activity;
                }
            }
        }
        setObject(ctx != null ? ctx : BA.applicationContext);
    }

    /** Wraps a class, for static calls. Nested classes may be written with '.'. */
    public JavaObject InitializeStatic(String className) throws ClassNotFoundException {
        setObject(classFor(className));
        return this;
    }

    /** Creates an instance with the constructor matching args. */
    public JavaObject InitializeNewInstance(String className, Object[] args) throws Exception {
        Class<?> c = classFor(className);
        Object[] a = unwrapArgs(args);
        Constructor<?> best = null;
        int bestCost = Integer.MAX_VALUE;
        for (Constructor<?> k : c.getConstructors()) {
            int cost = cost(k.getParameterTypes(), a);
            if (cost >= 0 && cost < bestCost) {
                best = k;
                bestCost = cost;
            }
        }
        if (best == null) {
            throw new NoSuchMethodException("No matching constructor: " + className);
        }
        Constructor<?> k = best;
        Object[] converted = convert(k.getParameterTypes(), a);
        setObject(invoke(() -> k.newInstance(converted)));
        return this;
    }

    /** Calls a method by name (a static one when this wraps a class). */
    public Object RunMethod(String name, Object[] args) throws Exception {
        Object target = target();
        Object[] a = unwrapArgs(args);
        if (target instanceof Class) {
            Method m = find((Class<?>) target, name, a, true);
            if (m != null) {
                Object[] converted = convert(m.getParameterTypes(), a);
                return invoke(() -> m.invoke(null, converted));
            }
        }
        if (target == null) {
            throw new NullPointerException("JavaObject not initialized (calling " + name + ").");
        }
        Method m = find(target.getClass(), name, a, false);
        if (m == null) {
            throw new NoSuchMethodException(target.getClass().getName() + "." + name);
        }
        Object[] converted = convert(m.getParameterTypes(), a);
        return invoke(() -> m.invoke(target, converted));
    }

    /** RunMethod with the result wrapped in a new JavaObject. */
    public JavaObject RunMethodJO(String name, Object[] args) throws Exception {
        JavaObject jo = new JavaObject();
        jo.setObject(RunMethod(name, args));
        return jo;
    }

    /**
     * An instance of the named interface whose calls raise <eventName>_event(methodName, args) on ba
     * (directly on the main thread, posted from other threads). A null result returns defaultValue.
     */
    public Object CreateEvent(BA ba, String interfaceName, String eventName, Object defaultValue)
            throws ClassNotFoundException {
        Class<?> iface = classFor(interfaceName);
        String ev = eventName.toLowerCase(BA.cul) + "_event";
        return Proxy.newProxyInstance(iface.getClassLoader(), new Class<?>[]{iface}, (proxy, method, args) -> {
            if (method.getDeclaringClass() == Object.class) {
                switch (method.getName()) {
                    case "equals":
                        return proxy == args[0];
                    case "hashCode":
                        return System.identityHashCode(proxy);
                    default:
                        return interfaceName + "@" + Integer.toHexString(System.identityHashCode(proxy));
                }
            }
            Object[] params = new Object[]{method.getName(), args == null ? new Object[0] : args};
            Object result = null;
            if (Looper.myLooper() == Looper.getMainLooper()) {
                result = ba.raiseEvent(proxy, ev, params);
            } else {
                ba.raiseEventFromDifferentThread(proxy, null, 0, ev, false, params);
            }
            if (result == null) {
                result = defaultValue;
            }
            Class<?> rt = method.getReturnType();
            if (rt == void.class) {
                return null;
            }
            if (rt.isPrimitive()) {
                Object[] c = convert(new Class<?>[]{rt}, new Object[]{result});
                return c != null ? c[0] : defaultPrimitive(rt);
            }
            return rt.isInstance(result) ? result : null;
        });
    }

    private Object target() {
        Object o = getObject();
        while (o instanceof AbsObjectWrapper) {
            o = ((AbsObjectWrapper<?>) o).getObject();
        }
        return o;
    }

    private interface Call {
        Object run() throws Exception;
    }

    /** Runs a reflective call, rethrowing the callee's own exception. */
    private static Object invoke(Call call) throws Exception {
        try {
            return call.run();
        } catch (InvocationTargetException e) {
            Throwable t = e.getCause();
            if (t instanceof Exception) {
                throw (Exception) t;
            }
            throw new RuntimeException(t);
        }
    }

    private static Class<?> classFor(String name) throws ClassNotFoundException {
        ClassLoader cl = JavaObject.class.getClassLoader();
        String n = name;
        while (true) {
            try {
                return Class.forName(n, true, cl);
            } catch (ClassNotFoundException e) {
                int dot = n.lastIndexOf('.');
                if (dot < 0) {
                    throw new ClassNotFoundException(name);
                }
                n = n.substring(0, dot) + "$" + n.substring(dot + 1);
            }
        }
    }

    private static Object[] unwrapArgs(Object[] args) {
        if (args == null) {
            return new Object[0];
        }
        Object[] a = args.clone();
        for (int i = 0; i < a.length; i++) {
            if (a[i] instanceof JavaObject) {
                a[i] = ((JavaObject) a[i]).target();
            }
        }
        return a;
    }

    /** The best-fitting public method of c with this name (else a declared one, made accessible). */
    private static Method find(Class<?> c, String name, Object[] args, boolean onlyStatic) {
        Method best = null;
        int bestCost = Integer.MAX_VALUE;
        for (Method m : c.getMethods()) {
            if (!m.getName().equals(name) || (onlyStatic && !Modifier.isStatic(m.getModifiers()))) {
                continue;
            }
            int cost = cost(m.getParameterTypes(), args);
            if (cost >= 0 && cost < bestCost) {
                best = m;
                bestCost = cost;
            }
        }
        if (best != null) {
            return accessible(best);
        }
        for (Class<?> k = c; k != null && !onlyStatic; k = k.getSuperclass()) {
            for (Method m : k.getDeclaredMethods()) {
                if (m.getName().equals(name) && cost(m.getParameterTypes(), args) >= 0) {
                    m.setAccessible(true);
                    return m;
                }
            }
        }
        return null;
    }

    /** How well args fit the parameter types: 0 exact, higher for numeric conversions, -1 no fit. */
    private static int cost(Class<?>[] types, Object[] args) {
        if (convert(types, args) == null) {
            return -1;
        }
        int cost = 0;
        for (int i = 0; i < args.length; i++) {
            Object a = args[i];
            Class<?> t = types[i];
            if (a instanceof Number && isNumeric(t)) {
                int from = rank(a.getClass());
                int to = rank(t);
                cost += from == to ? 0 : to > from ? to - from : 10 + from - to;
            } else if (a != null && t == Object.class) {
                cost += 1;
            }
        }
        return cost;
    }

    private static int rank(Class<?> t) {
        if (t == byte.class || t == Byte.class) {
            return 1;
        }
        if (t == short.class || t == Short.class) {
            return 2;
        }
        if (t == int.class || t == Integer.class) {
            return 3;
        }
        if (t == long.class || t == Long.class) {
            return 4;
        }
        if (t == float.class || t == Float.class) {
            return 5;
        }
        return 6;
    }

    /** The same method looked up through a public class or interface, so that it can be invoked. */
    private static Method accessible(Method m) {
        if (usable(m.getDeclaringClass())) {
            return m;
        }
        java.util.ArrayDeque<Class<?>> todo = new java.util.ArrayDeque<>();
        todo.add(m.getDeclaringClass());
        while (!todo.isEmpty()) {
            Class<?> k = todo.poll();
            if (usable(k)) {
                try {
                    return k.getMethod(m.getName(), m.getParameterTypes());
                } catch (NoSuchMethodException ignored) {
                    // look further up
                }
            }
            if (k.getSuperclass() != null) {
                todo.add(k.getSuperclass());
            }
            java.util.Collections.addAll(todo, k.getInterfaces());
        }
        m.setAccessible(true);
        return m;
    }

    /** A public class of a package its module exports (e.g. not a JDK class behind its interface). */
    private static boolean usable(Class<?> k) {
        return Modifier.isPublic(k.getModifiers()) && k.getModule().isExported(k.getPackageName());
    }

    /** args converted to the parameter types (numbers widened/narrowed), or null if they do not fit. */
    private static Object[] convert(Class<?>[] types, Object[] args) {
        if (types.length != args.length) {
            return null;
        }
        Object[] out = new Object[args.length];
        for (int i = 0; i < args.length; i++) {
            Class<?> t = types[i];
            Object a = args[i];
            if (a == null) {
                if (t.isPrimitive()) {
                    return null;
                }
                out[i] = null;
            } else if (!t.isPrimitive() && t.isInstance(a)) {
                out[i] = a;
            } else if ((t == boolean.class || t == Boolean.class) && a instanceof Boolean) {
                out[i] = a;
            } else if ((t == char.class || t == Character.class) && a instanceof Character) {
                out[i] = a;
            } else if ((t == char.class || t == Character.class) && a instanceof String && ((String) a).length() == 1) {
                out[i] = ((String) a).charAt(0);
            } else if (a instanceof Number && isNumeric(t)) {
                out[i] = toNumber(t, (Number) a);
            } else {
                return null;
            }
        }
        return out;
    }

    private static boolean isNumeric(Class<?> t) {
        return t == int.class || t == Integer.class || t == long.class || t == Long.class
                || t == double.class || t == Double.class || t == float.class || t == Float.class
                || t == short.class || t == Short.class || t == byte.class || t == Byte.class;
    }

    private static Object toNumber(Class<?> t, Number n) {
        if (t == int.class || t == Integer.class) {
            return n.intValue();
        }
        if (t == long.class || t == Long.class) {
            return n.longValue();
        }
        if (t == double.class || t == Double.class) {
            return n.doubleValue();
        }
        if (t == float.class || t == Float.class) {
            return n.floatValue();
        }
        if (t == short.class || t == Short.class) {
            return n.shortValue();
        }
        return n.byteValue();
    }

    private static Object defaultPrimitive(Class<?> t) {
        if (t == boolean.class) {
            return false;
        }
        if (t == char.class) {
            return '\0';
        }
        return toNumber(t, 0);
    }
}
