// Stand-in for kotlinx.serialization.json.JsonElement.
package json;

public interface JsonValue {
}
