// Stand-in for kotlinx.serialization.json.JsonObject: a read-only map in document order.
package json;

import java.util.AbstractMap;
import java.util.Map;
import java.util.Set;

public final class JsonMap extends AbstractMap<String, JsonValue> implements JsonValue {
    public final Map<String, JsonValue> content;

    public JsonMap(Map<String, JsonValue> content) {
        this.content = content;
    }

    @Override
    public Set<Map.Entry<String, JsonValue>> entrySet() {
        return content.entrySet();
    }
}
