// Runtime replacement: ByteConverter (hex, strings and longs to/from bytes; big-endian).
package anywheresoftware.b4a.agraham.byteconverter;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;

public class ByteConverter {
    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    /** Upper-case hex digits, two per byte. */
    public String HexFromBytes(byte[] bytes) {
        char[] out = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            out[2 * i] = HEX[(bytes[i] >> 4) & 0xF];
            out[2 * i + 1] = HEX[bytes[i] & 0xF];
        }
        return new String(out);
    }

    /**
     * Values are always written big-endian here, whereas the ByteConverter library has a
     * LittleEndian switch that changes the byte order.
     */
    public byte[] LongsToBytes(long[] values) {
        ByteBuffer b = ByteBuffer.allocate(values.length * 8);
        for (long v : values) {
            b.putLong(v);
        }
        return b.array();
    }

    public String StringFromBytes(byte[] bytes, String charset) throws UnsupportedEncodingException {
        return new String(bytes, charset);
    }

    public byte[] StringToBytes(String text, String charset) throws UnsupportedEncodingException {
        return text.getBytes(charset);
    }
}
