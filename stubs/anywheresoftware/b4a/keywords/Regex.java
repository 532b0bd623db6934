// Runtime replacement: Regex keyword on java.util.regex (members the app calls).
package anywheresoftware.b4a.keywords;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Offers only IsMatch, Split and Matcher; B4A's Regex also has option-taking variants.
 */
public class Regex {
    public static boolean IsMatch(String pattern, String text) {
        return Pattern.compile(pattern).matcher(text).matches();
    }

    public static String[] Split(String pattern, String text) {
        return Pattern.compile(pattern).split(text);
    }

    public static MatcherWrapper Matcher(String pattern, String text) {
        MatcherWrapper m = new MatcherWrapper();
        m.matcher = Pattern.compile(pattern).matcher(text);
        return m;
    }

    /**
     * Offers only Find and Match; the B4A Matcher also gives groups and positions.
     */
    public static class MatcherWrapper {
        Matcher matcher;

        public boolean Find() {
            return matcher.find();
        }

        /** The text of the last match. */
        public String getMatch() {
            return matcher.group();
        }
    }
}
