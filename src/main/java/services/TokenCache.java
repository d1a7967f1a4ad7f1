/*
 * Holds the single TokenSlot that TokenService shares through its static cache.
 */
package services;

public final class TokenCache {
    public final TokenSlot token = new TokenSlot();
}
