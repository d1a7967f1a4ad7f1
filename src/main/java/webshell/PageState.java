package webshell;

/** State of the current navigation: its number, whether it finished, and its error code if any. */
public final class PageState {
    public int navigationCount;
    public boolean loaded;
    public Object error;
}
