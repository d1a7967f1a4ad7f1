/*
 * Blocks the calling coroutine's thread on the token slot shared through TokenService.cache, then
 * builds a single result from that slot. kind is stored but the shown code never reads it.
 */
package work;

import app.dispatch.DispatchCallback;

import kotlin.coroutines.Continuation;

import kotlin.collections.MapsKt;

import kotlin.Unit;
import kotlin.Pair;

import kotlin.jvm.functions.Function2;

import result.CallFailure;
import result.CallSuccess;

import services.TokenService;
import services.TokenSlot;

/** Waits for the requested token and answers the callback with {token}, or with the request's failure. */
public final class TokenWaiter implements Function2 {
    public final Object callback;
    public final int kind;

    public TokenWaiter(Object callback, Continuation cont, int kind) {
        this.callback = callback;
        this.kind = kind;
    }

    @Override
    public Object invoke(Object job, Object cont) {
        TokenSlot slot = TokenService.cache.token;
        try {
            // Waits until the slot is filled. An interrupt ends the wait, and the callback is
            // never answered.
            slot.await();
        } catch (InterruptedException e) {
            // cancelled with the activity's scope
            return Unit.INSTANCE;
        }
        Object token = slot.value();
        ((DispatchCallback) callback).invoke(token != null ? new CallSuccess(MapsKt.mapOf(new Pair("token", token))) : new CallFailure(slot.failure));
        return Unit.INSTANCE;
    }
}
