// Stand-in for kotlin.jvm.internal.Intrinsics areEqual (shrunk name W1.g_2).
package W1;

public final class g_2 {
    public static boolean a(Object first, Object second) {
        return kotlin.jvm.internal.Intrinsics.areEqual(first, second);
    }
}
