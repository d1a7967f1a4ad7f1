// Stand-in for the Play services Tasks completion listener callback.
package async;

public interface CompletionCallback {
    void onComplete();
}
