// Stand-in for kotlin.collections.EmptyList (shrunk name I1.t_2).
package I1;

import java.util.List;

public final class t_2 {
    public static final List b = kotlin.collections.CollectionsKt.emptyList();
}
