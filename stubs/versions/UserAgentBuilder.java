// Stand-in for Firebase's DefaultUserAgentPublisher: "name/version" of each library, space separated.
package versions;

import java.util.Set;

public final class UserAgentBuilder {
    public final String userAgent;
    public final VersionRegistry registry;

    public UserAgentBuilder(Set entries, VersionRegistry registry) {
        StringBuilder agent = new StringBuilder();
        for (Object o : entries) {
            VersionEntry entry = (VersionEntry) o;
            if (agent.length() > 0) agent.append(' ');
            agent.append(entry.name).append('/').append(entry.version);
        }
        this.userAgent = agent.toString();
        // Registry stored only; Firebase also appends its registered versions.
        this.registry = registry;
    }
}
