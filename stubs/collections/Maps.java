// Stand-in for kotlin.collections.MapsKt mapOf(pair) under the readable name collections.Maps.
package collections;

import java.util.Map;

public final class Maps {
    public static Map of(core.KeyValue pair) {
        return kotlin.collections.MapsKt.mapOf(new kotlin.Pair(pair.first, pair.second));
    }
}
