package webshell;

/** The number of picked URIs the app does not own, i.e. how many CopyUrisJob copies. */
public final class OwnFileCount {
    public final int value;

    public OwnFileCount(int value) {
        this.value = value;
    }
}
