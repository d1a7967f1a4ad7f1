// Stand-in for the Play services Tasks Continuation: maps a completed task to a value.
package async;

import java.io.IOException;

public interface ResultContinuation {
    Object unwrapTask(PendingResult pendingResult) throws IOException;
}
