// Runtime replacement: interface of the app's activities (the runtime adds options-menu items through it).
package anywheresoftware.b4a;

public interface B4AActivity {
    void addMenuItem(B4AMenuItem item);
}
