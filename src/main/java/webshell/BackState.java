package webshell;

/** The back press in flight: the page's answer is matched by id. */
public final class BackState {
    public final int id;
    public boolean handled;

    public BackState(int id) {
        this.id = id;
    }
}
