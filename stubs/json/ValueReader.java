// Stand-in for kotlinx.serialization.json.JsonElementSerializer: turns an org.json value into a JsonValue.
package json;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONObject;

public final class ValueReader {
    public static final ValueReader INSTANCE = new ValueReader();

    public JsonValue read(Object value) {
        if (value instanceof JSONObject) {
            JSONObject object = (JSONObject) value;
            Map<String, JsonValue> map = new LinkedHashMap<>();
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, read(object.opt(key)));
            }
            return new JsonMap(map);
        }
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            List<JsonValue> items = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                items.add(read(array.opt(i)));
            }
            return new JsonList(items);
        }
        if (value == null || value == JSONObject.NULL) {
            return JsonNullValue.INSTANCE;
        }
        return new JsonScalar(String.valueOf(value), value instanceof String);
    }
}
