// Stand-in for androidx.datastore MutablePreferences (shrunk name P.b_2); keys are plain Strings.
package P;

import java.util.LinkedHashMap;
import java.util.Map;

public final class b_2 {
    public final Map<String, String> values = new LinkedHashMap<>();

    public void d(String key, String value) {
        values.put(key, value);
    }
}
