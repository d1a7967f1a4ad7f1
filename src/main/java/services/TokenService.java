/*
 * Fetches a messaging token on a new background thread and stores the token, or the failure
 * message, in the shared TokenSlot. TokenSlot.await returns once either is stored.
 */
package services;

import android.content.Context;
import android.util.Log;

import app.messaging.MessagingComponents;

import setup.Initializer;

public final class TokenService {
    public static final TokenService INSTANCE = new TokenService();
    public static final TokenCache cache = new TokenCache();

    public void requestToken(Context context) {
        // A new request clears an earlier failure and keeps any token.
        cache.token.put(null, null);
        new Thread(() -> {
            try {
                Initializer initializer = new Initializer(context);
                // unwrapTask returns the registration result on this background thread, so the
                // caller is not held up.
                cache.token.put((String) new MessagingComponents(initializer).unwrapTask(initializer.register()), null);
            } catch (Exception e) {
                Log.w("TokenService", "token request failed", e);
                // String.valueOf turns a null message into the text "null", so failure is never
                // null and waiters in await wake up.
                cache.token.put(null, String.valueOf(e.getMessage()));
            }
        }, "token").start();
    }
}
