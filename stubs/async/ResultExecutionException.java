// Stand-in for the Play services RuntimeExecutionException: an unchecked wrapper of a task's failure.
package async;

public final class ResultExecutionException extends RuntimeException {
    public ResultExecutionException(Exception cause) {
        super(cause);
    }
}
