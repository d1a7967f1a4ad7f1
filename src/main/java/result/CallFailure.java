/*
 * A failed call outcome that carries its message.
 */
package result;

public final class CallFailure extends CallResult {
    public final String message;

    public CallFailure(String message) {
        this.message = message;
    }
}
