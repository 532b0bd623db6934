// Runtime replacement: binary serializer for primitives, strings, byte[], lists, maps, arrays and the
// app's user types (members the app calls). Format: see the class comment; it is our own.
package anywheresoftware.b4a.randomaccessfile;

import anywheresoftware.b4a.AbsObjectWrapper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Format (all numbers big-endian): magic "FSR" + version byte 1, then one value.
 * A value is a tag byte and its body:
 * 0 null; 1 String (int n, n bytes UTF-8); 2 int; 3 long; 4 double; 5 float; 6 boolean (1 byte);
 * 7 byte; 8 short; 9 char (2 bytes); 10 byte[] (int n, n bytes);
 * 11 list (int n, n values); 12 map (int n, n key/value pairs);
 * 13 array (string component class name, int n, n values);
 * 14 user type (string Java class name, int n, n pairs of string field name + value).
 * Strings inside tags 13/14 are written as in tag 1 without the tag byte.
 */
public class B4XSerializator {
    /**
     * Bytes written here use a different format from B4A's B4XSerializator, so neither can read
     * what the other wrote, and data cannot be exchanged with apps that use the library class.
     */
    private static final byte[] MAGIC = {'F', 'S', 'R', 1};

    public byte[] ConvertObjectToBytes(Object value) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.write(MAGIC);
        write(out, value);
        out.flush();
        return bytes.toByteArray();
    }

    public Object ConvertBytesToObject(byte[] data) throws Exception {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
        byte[] magic = new byte[MAGIC.length];
        in.readFully(magic);
        if (!java.util.Arrays.equals(magic, MAGIC)) {
            throw new IOException("Not serialized data (bad header).");
        }
        return read(in);
    }

    private static void writeString(DataOutputStream out, String s) throws IOException {
        byte[] b = s.getBytes(StandardCharsets.UTF_8);
        out.writeInt(b.length);
        out.write(b);
    }

    private static String readString(DataInputStream in) throws IOException {
        byte[] b = new byte[in.readInt()];
        in.readFully(b);
        return new String(b, StandardCharsets.UTF_8);
    }

    @SuppressWarnings("rawtypes")
    private void write(DataOutputStream out, Object v) throws IOException {
        while (v instanceof AbsObjectWrapper) {
            v = ((AbsObjectWrapper<?>) v).getObject();
        }
        if (v == null) {
            out.writeByte(0);
        } else if (v instanceof String) {
            out.writeByte(1);
            writeString(out, (String) v);
        } else if (v instanceof Integer) {
            out.writeByte(2);
            out.writeInt((Integer) v);
        } else if (v instanceof Long) {
            out.writeByte(3);
            out.writeLong((Long) v);
        } else if (v instanceof Double) {
            out.writeByte(4);
            out.writeDouble((Double) v);
        } else if (v instanceof Float) {
            out.writeByte(5);
            out.writeFloat((Float) v);
        } else if (v instanceof Boolean) {
            out.writeByte(6);
            out.writeBoolean((Boolean) v);
        } else if (v instanceof Byte) {
            out.writeByte(7);
            out.writeByte((Byte) v);
        } else if (v instanceof Short) {
            out.writeByte(8);
            out.writeShort((Short) v);
        } else if (v instanceof Character) {
            out.writeByte(9);
            out.writeChar((Character) v);
        } else if (v instanceof byte[]) {
            byte[] b = (byte[]) v;
            out.writeByte(10);
            out.writeInt(b.length);
            out.write(b);
        } else if (v instanceof java.util.List) {
            java.util.List l = (java.util.List) v;
            out.writeByte(11);
            out.writeInt(l.size());
            for (Object o : l) {
                write(out, o);
            }
        } else if (v instanceof java.util.Map) {
            java.util.Map<?, ?> m = (java.util.Map<?, ?>) v;
            out.writeByte(12);
            out.writeInt(m.size());
            for (java.util.Map.Entry<?, ?> e : m.entrySet()) {
                write(out, e.getKey());
                write(out, e.getValue());
            }
        } else if (v.getClass().isArray()) {
            int n = Array.getLength(v);
            out.writeByte(13);
            writeString(out, v.getClass().getComponentType().getName());
            out.writeInt(n);
            for (int i = 0; i < n; i++) {
                write(out, Array.get(v, i));
            }
        } else {
            java.util.List<Field> fields = userFields(v.getClass());
            out.writeByte(14);
            writeString(out, v.getClass().getName());
            out.writeInt(fields.size());
            for (Field f : fields) {
                writeString(out, f.getName());
                try {
                    write(out, f.get(v));
                } catch (IllegalAccessException e) {
                    throw new IOException(e);
                }
            }
        }
    }

    /** The public instance fields of a user type (a public class with a public IsInitialized field). */
    private static java.util.List<Field> userFields(Class<?> c) throws IOException {
        try {
            c.getField("IsInitialized");
        } catch (NoSuchFieldException e) {
            throw new IOException("Type not supported by the serializer: " + c.getName());
        }
        ArrayList<Field> list = new ArrayList<>();
        for (Field f : c.getDeclaredFields()) {
            int m = f.getModifiers();
            if (Modifier.isPublic(m) && !Modifier.isStatic(m) && !Modifier.isTransient(m)) {
                list.add(f);
            }
        }
        return list;
    }

    private Object read(DataInputStream in) throws Exception {
        int tag = in.readUnsignedByte();
        switch (tag) {
            case 0:
                return null;
            case 1:
                return readString(in);
            case 2:
                return in.readInt();
            case 3:
                return in.readLong();
            case 4:
                return in.readDouble();
            case 5:
                return in.readFloat();
            case 6:
                return in.readBoolean();
            case 7:
                return in.readByte();
            case 8:
                return in.readShort();
            case 9:
                return in.readChar();
            case 10: {
                byte[] b = new byte[in.readInt()];
                in.readFully(b);
                return b;
            }
            case 11: {
                int n = in.readInt();
                ArrayList<Object> l = new ArrayList<>();
                for (int i = 0; i < n; i++) {
                    l.add(read(in));
                }
                return l;
            }
            case 12: {
                int n = in.readInt();
                LinkedHashMap<Object, Object> m = new LinkedHashMap<>();
                for (int i = 0; i < n; i++) {
                    Object k = read(in);
                    m.put(k, read(in));
                }
                return m;
            }
            case 13: {
                Class<?> comp = classFor(readString(in));
                int n = in.readInt();
                Object arr = Array.newInstance(comp, n);
                for (int i = 0; i < n; i++) {
                    Array.set(arr, i, fit(comp, read(in)));
                }
                return arr;
            }
            case 14: {
                Class<?> c = classFor(readString(in));
                Object o = c.getDeclaredConstructor().newInstance();
                int n = in.readInt();
                for (int i = 0; i < n; i++) {
                    String name = readString(in);
                    Object value = read(in);
                    Field f;
                    try {
                        f = c.getField(name);
                    } catch (NoSuchFieldException e) {
                        continue; // a field this version of the type does not have
                    }
                    f.set(o, fit(f.getType(), value));
                }
                return o;
            }
            default:
                throw new IOException("Corrupt serialized data (tag " + tag + ").");
        }
    }

    /** Wraps a plain list/map for a wrapper-typed slot; other values are returned unchanged. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object fit(Class<?> type, Object value) throws Exception {
        if (value != null && AbsObjectWrapper.class.isAssignableFrom(type) && !type.isInstance(value)) {
            AbsObjectWrapper w = (AbsObjectWrapper) type.getDeclaredConstructor().newInstance();
            w.setObject(value);
            return w;
        }
        return value;
    }

    private static Class<?> classFor(String name) throws ClassNotFoundException {
        switch (name) {
            case "int": return int.class;
            case "long": return long.class;
            case "double": return double.class;
            case "float": return float.class;
            case "boolean": return boolean.class;
            case "byte": return byte.class;
            case "short": return short.class;
            case "char": return char.class;
            default:
                return Class.forName(name, true, B4XSerializator.class.getClassLoader());
        }
    }
}
