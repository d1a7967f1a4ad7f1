// Stand-in for kotlin.collections.MapsKt (shrunk name I1.z_2).
package I1;

import java.util.LinkedHashMap;
import java.util.Map;

public final class z_2 {
    public static Map s0(H1.g_2... pairs) {
        Map map = new LinkedHashMap(pairs.length * 2);
        for (H1.g_2 pair : pairs) {
            map.put(pair.first, pair.second);
        }
        return map;
    }

    public static Object p0(Map map, Object key) {
        return kotlin.collections.MapsKt.getValue(map, key);
    }
}
