package security;

import java.util.Collection;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/** Allows the https origins of the trusted hosts and nothing else. */
public final class OriginPolicy {
    public final Set<String> origins = new HashSet<>();

    public OriginPolicy(Collection<String> hosts) {
        for (String host : hosts) {
            origins.add("https://" + host.toLowerCase(Locale.ROOT));
        }
    }

    public boolean isAllowed(String origin) {
        return origin != null && origins.contains(origin);
    }
}
