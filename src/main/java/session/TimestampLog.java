package session;

import java.util.ArrayList;
import java.util.List;

/** Timestamps appended in order. */
public final class TimestampLog {
    public final List<Long> values = new ArrayList<>();
}
