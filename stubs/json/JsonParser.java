// Stand-in for kotlinx.serialization.json.Json; parses with org.json and rejects trailing text.
package json;

import org.json.JSONException;
import org.json.JSONTokener;

public final class JsonParser {
    public static final JsonParser DEFAULT = new JsonParser();

    public Object parse(String text, ValueReader reader) {
        try {
            JSONTokener tokener = new JSONTokener(text);
            Object value = tokener.nextValue();
            if (tokener.nextClean() != 0) {
                throw new IllegalArgumentException("Unexpected JSON token after the value");
            }
            return reader.read(value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e.getMessage(), e);
        }
    }
}
