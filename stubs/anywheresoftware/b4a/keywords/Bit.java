// Runtime replacement: Bit keyword (bitwise operations on ints).
package anywheresoftware.b4a.keywords;

public class Bit {
    public static int And(int a, int b) {
        return a & b;
    }

    public static int Or(int a, int b) {
        return a | b;
    }

    public static int Xor(int a, int b) {
        return a ^ b;
    }

    /** Arithmetic (sign-preserving) shift right. */
    public static int ShiftRight(int value, int shift) {
        return value >> shift;
    }

    public static String ToHexString(int value) {
        return Integer.toHexString(value);
    }
}
