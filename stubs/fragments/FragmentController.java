// Stand-in for androidx FragmentManager: runs the queued transactions in order.
package fragments;

import java.util.ArrayDeque;

public final class FragmentController {
    public final ArrayDeque<Runnable> pending = new ArrayDeque<>();

    public boolean executePending(boolean allowStateLoss) {
        boolean ran = false;
        for (Runnable action; (action = pending.poll()) != null; ran = true) action.run();
        return ran;
    }
}
