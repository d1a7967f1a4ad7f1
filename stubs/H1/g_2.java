// Stand-in for kotlin.Pair (shrunk name H1.g_2).
package H1;

public final class g_2 {
    public final Object first;
    public final Object second;

    public g_2(Object first, Object second) {
        this.first = first;
        this.second = second;
    }
}
