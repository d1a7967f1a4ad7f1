// Stand-in for kotlinx.serialization.json.JsonPrimitive; text() is the unquoted content.
package json;

public class JsonScalar implements JsonValue {
    public final String content;
    public final boolean isString;

    public JsonScalar(String content, boolean isString) {
        this.content = content;
        this.isString = isString;
    }

    public String text() {
        return content;
    }
}
