/*
 * A plain list of Long values.
 */
package session;

import java.util.ArrayList;
import java.util.List;

public final class TimestampLog {
    public final List<Long> values = new ArrayList<>();
}
