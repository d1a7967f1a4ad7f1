// Stand-in for kotlin.text.StringsKt equals(ignoreCase) (shrunk name d2.r_2).
package d2;

public final class r_2 {
    public static boolean Y(String a, String b) {
        return kotlin.text.StringsKt.equals(a, b, true);
    }
}
