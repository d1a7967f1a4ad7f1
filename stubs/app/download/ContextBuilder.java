// Stand-in for datatransport's TransportContext.Builder; DownloadTask also hands it its completions.
package app.download;

import app.actions.Completion;
import backend.ContextFactory;
import codec.Priority;

public final class ContextBuilder {
    public String backendName;
    public Priority priority;
    public byte[] extras;

    public ContextBuilder setBackendName(String name) {
        if (name == null) throw new NullPointerException("Null backendName");
        backendName = name;
        return this;
    }

    public ContextFactory build() {
        if (backendName == null || priority == null) {
            throw new IllegalStateException("Missing required properties:" + (backendName == null ? " backendName" : "") + (priority == null ? " priority" : ""));
        }
        return new ContextFactory(backendName, priority, extras);
    }

    // Carries on by this transport: a context that cannot be built fails both completions.
    public void proceed(Completion errorAction, Completion action) {
        try {
            build();
        } catch (IllegalStateException e) {
            errorAction.fail(e);
            action.fail(e);
        }
    }
}
