// Stand-in for kotlinx.serialization.json.JsonObject: a read-only map in document order.
package json;

import java.util.Collection;
import java.util.Collections;
import java.util.Map;
import java.util.Set;

public final class JsonMap extends JsonValue implements Map<String, JsonValue> {
    public final Map<String, JsonValue> content;

    public JsonMap(Map<String, JsonValue> content) {
        this.content = Collections.unmodifiableMap(content);
    }

    public int size() { return content.size(); }
    public boolean isEmpty() { return content.isEmpty(); }
    public boolean containsKey(Object key) { return content.containsKey(key); }
    public boolean containsValue(Object value) { return content.containsValue(value); }
    public JsonValue get(Object key) { return content.get(key); }
    public JsonValue put(String key, JsonValue value) { return content.put(key, value); }
    public JsonValue remove(Object key) { return content.remove(key); }
    public void putAll(Map<? extends String, ? extends JsonValue> map) { content.putAll(map); }
    public void clear() { content.clear(); }
    public Set<String> keySet() { return content.keySet(); }
    public Collection<JsonValue> values() { return content.values(); }
    public Set<Map.Entry<String, JsonValue>> entrySet() { return content.entrySet(); }
    public boolean equals(Object other) { return content.equals(other); }
    public int hashCode() { return content.hashCode(); }
}
