// Stand-in for datatransport's TransportContext: backend name, priority and extras of one transport.
package backend;

import app.download.ContextBuilder;
import codec.Priority;

public final class ContextFactory {
    public final String backendName;
    public final Priority priority;
    public final byte[] extras;

    public ContextFactory(String backendName, Priority priority, byte[] extras) {
        this.backendName = backendName;
        this.priority = priority;
        this.extras = extras;
    }

    public static ContextBuilder newBuilder() {
        ContextBuilder builder = new ContextBuilder();
        builder.priority = Priority.DEFAULT;
        return builder;
    }
}
