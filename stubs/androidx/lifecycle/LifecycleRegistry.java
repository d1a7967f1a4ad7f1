// Stand-in for androidx.lifecycle.LifecycleRegistry; d is the current state.
package androidx.lifecycle;

public final class LifecycleRegistry {
    public volatile o_2 d = o_2.INITIALIZED;
}
