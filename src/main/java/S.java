/**
 * String helpers used by the parsers.
 */
public class S {

    /**
     * Char code at i, or 0 when i is outside the string; callers read one past the end and below 0.
     */
    public static int gc(String s, int i) {
        if (i < 0 | i >= s.length()) return 0;
        return s.charAt(i);
    }

    /**
     * Decimal value of s, or 0 when s holds no number.
     */
    public static int parseInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }
}
