// Runtime replacement: the layout variant values handed to the designer scripts (the scripts do not read them).
package anywheresoftware.b4a.keywords;

public class LayoutValues {
}
