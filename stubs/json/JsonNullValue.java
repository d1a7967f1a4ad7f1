// Stand-in for kotlinx.serialization.json.JsonNull.
package json;

public final class JsonNullValue extends JsonScalar {
    public static final JsonNullValue INSTANCE = new JsonNullValue();

    private JsonNullValue() {
        super("null", false);
    }
}
