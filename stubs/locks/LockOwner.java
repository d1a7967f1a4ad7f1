// Stand-in for a Play services listener holder: only its lock is read.
package locks;

public final class LockOwner {
    public final Object lock = new Object();
}
