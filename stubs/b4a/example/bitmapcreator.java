// Runtime replacement: BitmapCreator class — only the colour split the app calls.
package b4a.example;

public class bitmapcreator {

    /** Colour components 0..255. */
    public static class _argbcolor {
        public double a;
        public double r;
        public double g;
        public double b;
    }

    /** Splits an ARGB int colour into its components. */
    public void _colortoargb(int color, _argbcolor argb) {
        argb.a = (color >>> 24) & 0xFF;
        argb.r = (color >> 16) & 0xFF;
        argb.g = (color >> 8) & 0xFF;
        argb.b = color & 0xFF;
    }
}
