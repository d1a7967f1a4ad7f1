// Stand-in for okhttp3.Response (shrunk name x2.s_2); e is the status code.
package x2;

import java.io.Closeable;
import okhttp3.Response;

public final class s_2 implements Closeable {
    public final Response response;
    public final int e;

    public s_2(Response response) {
        this.response = response;
        this.e = response.code();
    }

    @Override
    public void close() {
        response.close();
    }
}
