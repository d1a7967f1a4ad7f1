// Stand-in for kotlinx.serialization.json.JsonElementKt intOrNull.
package json;

public final class JsonValues {
    public static Integer toIntOrNull(JsonScalar scalar) {
        return kotlin.text.StringsKt.toIntOrNull(scalar.text());
    }
}
