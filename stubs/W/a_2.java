// Stand-in for okhttp3.Request.Builder (shrunk name W.a_2).
package W;

import okhttp3.Request;
import okhttp3.RequestBody;

public final class a_2 {
    public final Request.Builder builder = new Request.Builder();

    public a_2 n(String url) {
        builder.url(url);
        return this;
    }

    public a_2 i(String name, String value) {
        builder.header(name, value);
        return this;
    }

    public a_2 k(String method, RequestBody body) {
        builder.method(method, body);
        return this;
    }

    public E2.h_2 g() {
        return new E2.h_2(builder.build());
    }
}
