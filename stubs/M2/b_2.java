// Stand-in for kotlin.io.CloseableKt closeFinally (shrunk name M2.b_2).
package M2;

import java.io.Closeable;

public final class b_2 {
    public static void h(Closeable closeable, Throwable cause) {
        kotlin.io.CloseableKt.closeFinally(closeable, cause);
    }
}
