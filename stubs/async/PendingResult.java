// Stand-in for the Play services Task: completed once, its state read and written under lock.
package async;

public final class PendingResult {
    public final Object lock = new Object();
    public boolean complete;
    public boolean canceled;
    public Exception exception;
    public Object result;

    public boolean trySetResult(Object value) {
        return finish(value, null);
    }

    public boolean trySetException(Exception error) {
        return finish(null, error);
    }

    private boolean finish(Object value, Exception error) {
        synchronized (lock) {
            if (complete) return false;
            result = value;
            exception = error;
            complete = true;
            return true;
        }
    }
}
