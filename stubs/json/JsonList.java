// Stand-in for kotlinx.serialization.json.JsonArray.
package json;

import java.util.List;

public final class JsonList implements JsonValue {
    public final List<JsonValue> items;

    public JsonList(List<JsonValue> items) {
        this.items = items;
    }
}
