package result;

import java.util.Map;

/** A successful action with the data for the page. */
public final class CallSuccess extends CallResult {
    public final Map value;

    public CallSuccess(Map value) {
        this.value = value;
    }
}
