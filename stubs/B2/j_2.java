// Stand-in for okhttp3 RealCall (shrunk name B2.j_2); e() executes and rethrows an IOException undeclared, as Kotlin does.
package B2;

import java.io.IOException;

public final class j_2 {
    public final x2.p_2 client;
    public final E2.h_2 request;

    public j_2(x2.p_2 client, E2.h_2 request) {
        this.client = client;
        this.request = request;
    }

    public x2.s_2 e() {
        try {
            return new x2.s_2(client.client.newCall(request.request).execute());
        } catch (IOException error) {
            throw j_2.<RuntimeException>sneaky(error);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> T sneaky(Throwable error) throws T {
        throw (T) error;
    }
}
