// Stand-in for kotlinx.coroutines.Job (shrunk name app.bridge.a0_2); c(null) cancels.
package app.bridge;

import java.util.concurrent.CancellationException;

public interface a0_2 {
    void c(CancellationException cause);
}
