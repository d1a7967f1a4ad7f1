// Stand-in for the Play services TaskCompletionSource: completes its PendingResult once.
package async;

public final class ResultSource {
    public final PendingResult task = new PendingResult();

    public boolean trySetException(Exception error) {
        return task.trySetException(error);
    }
}
