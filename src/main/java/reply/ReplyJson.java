package reply;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

/** The JSON text of a reply: {id, ok, data?, error?}. */
public final class ReplyJson {
    public static String build(String id, boolean ok, Object data, String error, int defaults) {
        // Bit 8 of the defaults mask leaves error at its default, null.
        if ((defaults & 8) != 0) {
            error = null;
        }
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("id", id);
        reply.put("ok", ok);
        if (data != null) {
            reply.put("data", data);
        }
        if (error != null) {
            reply.put("error", error);
        }
        return new JSONObject(reply).toString();
    }
}
