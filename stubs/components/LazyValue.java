// Stand-in for Firebase Lazy: made once from its supplier, on first get.
package components;

import java.util.function.Supplier;

public final class LazyValue {
    private Supplier supplier;
    private Object value;

    public LazyValue(Supplier supplier) {
        this.supplier = supplier;
    }

    public synchronized Object get() {
        if (supplier != null) {
            value = supplier.get();
            supplier = null;
        }
        return value;
    }
}
