package app.actions;

/** Completes a pending operation; fail ends it with an error. */
public interface Completion {
    void fail(Exception error);
}
