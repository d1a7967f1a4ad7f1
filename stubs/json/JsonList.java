// Stand-in for kotlinx.serialization.json.JsonArray.
package json;

import java.util.List;

public final class JsonList extends JsonValue {
    public final List<JsonValue> items;

    public JsonList(List<JsonValue> items) {
        this.items = items;
    }
}
