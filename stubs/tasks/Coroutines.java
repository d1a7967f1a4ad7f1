// Stand-in for kotlinx.coroutines.BuildersKt launch under the readable name tasks.Coroutines; same launcher as g2.v_2.
package tasks;

import kotlin.jvm.functions.Function2;

public final class Coroutines {
    public static Object launch(androidx.lifecycle.p_2 scope, Object context, Function2 block, int mask) {
        return g2.v_2.i(scope, context, block, mask);
    }
}
