package services;

/** Holds the token once it is known, or the failure of the last request. */
public final class TokenSlot {
    public String token;
    public String failure;

    public synchronized Object value() {
        return token;
    }

    public synchronized void put(String token, String failure) {
        if (token != null) {
            this.token = token;
        }
        this.failure = failure;
        notifyAll();
    }

    /** Waits until there is a token or a failure. */
    public synchronized void await() throws InterruptedException {
        while (token == null && failure == null) {
            wait();
        }
    }
}
