package handlers;

import app.downloads.NamedDownloads;

/** Kind 5: storage permission was refused, so the URL reserved while asking is released. */
public final class CapturingCallback implements Runnable {
    public final int kind;
    public final Object owner;
    public final Object value;

    public CapturingCallback(int kind, Object owner, Object value) {
        this.kind = kind;
        this.owner = owner;
        this.value = value;
    }

    @Override
    public final void run() {
        ((NamedDownloads) this.owner).pending.remove((String) this.value, -1L);
    }
}
