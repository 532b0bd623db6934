// Runtime replacement: base of the app's classes (a class instance owns a BA whose subs are its methods).
package anywheresoftware.b4a;

public class B4AClass {

    public static class ImplB4AClass {
        public BA ba;

        public ImplB4AClass() {
        }

        /** This instance's BA (myposclass reaches it by name through JavaObject). */
        public BA getBA() {
            return ba;
        }

        /** The BA of the activity that hosts this instance, or the nearest process BA when no activity hosts it. */
        public BA getActivityBA() {
            return ba == null ? null : ba.findActivityBA();
        }
    }
}
