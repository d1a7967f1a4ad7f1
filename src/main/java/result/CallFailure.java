package result;

/** A failed action; message is the error code sent to the page. */
public final class CallFailure extends CallResult {
    public final String message;

    public CallFailure(String message) {
        this.message = message;
    }
}
