// Stand-in for kotlin.io.CloseableKt closeFinally under the readable name streams.Closing.
package streams;

import java.io.Closeable;

public final class Closing {
    public static void closeFinally(Closeable closeable, Throwable cause) {
        kotlin.io.CloseableKt.closeFinally(closeable, cause);
    }
}
