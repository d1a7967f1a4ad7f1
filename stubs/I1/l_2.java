// Stand-in for kotlin.collections.ArraysKt (shrunk name I1.l_2).
package I1;

import java.util.List;

public final class l_2 {
    public static List T(Object[] items) {
        return kotlin.collections.ArraysKt.asList(items);
    }
}
