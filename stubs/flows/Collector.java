// Stand-in for kotlinx.coroutines.flow.FlowCollector (emit is handle).
package flows;

import kotlin.coroutines.Continuation;

public interface Collector {
    Object handle(Object value, Continuation continuation);
}
