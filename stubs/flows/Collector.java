// Stand-in for kotlinx.coroutines.flow.FlowCollector (emit is handle).
package flows;

public interface Collector {
    Object handle(Object value, async.Cont continuation);
}
