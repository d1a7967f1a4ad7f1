// Stand-in for kotlin.collections.CollectionsKt listOf(element) (shrunk name F2.d_2).
package F2;

import java.util.List;

public final class d_2 {
    public static List A(Object element) {
        return kotlin.collections.CollectionsKt.listOf(element);
    }
}
