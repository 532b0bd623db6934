// Runtime replacement: StringBuilder keyword object (members the app calls).
package anywheresoftware.b4a.keywords;

public class StringBuilderWrapper {
    private StringBuilder sb;

    public void Initialize() {
        sb = new StringBuilder();
    }

    public StringBuilderWrapper Append(String text) {
        sb.append(text);
        return this;
    }

    /** Removes the characters from start (inclusive) to end (exclusive). */
    public void Remove(int start, int end) {
        sb.delete(start, end);
    }

    public int getLength() {
        return sb.length();
    }

    public String ToString() {
        return sb.toString();
    }

    @Override
    public String toString() {
        return sb == null ? "" : sb.toString();
    }
}
