// Stand-in for kotlin.Unit under the readable name core.Done.
package core;

public final class Done {
    public static final Done INSTANCE = new Done();

    private Done() {
    }
}
