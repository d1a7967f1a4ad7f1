package services;

/** The cached push token. */
public final class TokenCache {
    public final TokenSlot token = new TokenSlot();
}
