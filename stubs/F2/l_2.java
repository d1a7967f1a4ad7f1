// Stand-in for kotlin.ranges.RangesKt until (shrunk name F2.l_2); the range iterates with a2.b_2.
package F2;

import kotlin.ranges.IntRange;

public final class l_2 {
    public static Iterable<Integer> h0(int from, int to) {
        IntRange range = kotlin.ranges.RangesKt.until(from, to);
        return () -> new a2.b_2(range.iterator());
    }
}
