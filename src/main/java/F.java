/**
 * Conversions between int and float.
 */
public class F {

    public static float fI(int i) {
        return (float) i;
    }

    public static int tI(float f) {
        return (int) f;
    }
}
