// Stand-in for okhttp3.RequestBody.Companion create/toRequestBody (shrunk name I0.a_2).
package I0;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public final class a_2 {
    public static RequestBody g(String content, MediaType type) {
        return RequestBody.Companion.create(content, type);
    }
}
