// Stand-in for androidx.lifecycle.LifecycleRegistry (lifecycle-runtime, an AAR): holds the current state.
package androidx.lifecycle;

public final class LifecycleRegistry {
    private volatile Lifecycle.State currentState = Lifecycle.State.INITIALIZED;

    public Lifecycle.State getCurrentState() {
        return currentState;
    }

    public void setCurrentState(Lifecycle.State state) {
        currentState = state;
    }
}
