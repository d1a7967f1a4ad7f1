// Stand-in for kotlin.text.StringsKt isBlank/take (shrunk name d2.j_2).
package d2;

public final class j_2 {
    public static boolean l0(CharSequence text) {
        return kotlin.text.StringsKt.isBlank(text);
    }

    public static String x0(int n, String text) {
        return kotlin.text.StringsKt.take(text, n);
    }
}
