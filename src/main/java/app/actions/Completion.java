/*
 * A single-method callback that reports a failed operation with its exception.
 */
package app.actions;

public interface Completion {
    void fail(Exception error);
}
