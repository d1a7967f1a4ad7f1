/*
 * A successful call outcome that carries a raw Map value.
 */
package result;

import java.util.Map;

public final class CallSuccess extends CallResult {
    public final Map value;

    public CallSuccess(Map value) {
        this.value = value;
    }
}
