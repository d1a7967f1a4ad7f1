// Stand-in for a Play services internal type that is never made (only passed).
package pending;

public final class PendingWork {
}
