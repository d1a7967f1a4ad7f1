// Stand-in for kotlin.collections.CollectionsKt (shrunk name I1.k_2).
package I1;

import java.util.List;

public final class k_2 {
    public static List j0(Iterable items) {
        return kotlin.collections.CollectionsKt.toList(items);
    }

    public static List Y(Iterable items) {
        return kotlin.collections.CollectionsKt.distinct(items);
    }
}
