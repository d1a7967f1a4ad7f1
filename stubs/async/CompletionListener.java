// Stand-in for a Play services Tasks listener holder: its callback runs under its lock.
package async;

public final class CompletionListener {
    public final Object lock = new Object();
    public Object callback;

    public CompletionListener(CompletionCallback callback) {
        this.callback = callback;
    }
}
