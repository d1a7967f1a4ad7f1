// Stand-in for an R8 string-concatenation outline (shrunk name E2.b_2).
package E2;

public final class b_2 {
    public static String c(int value, String prefix) {
        return prefix + value;
    }
}
