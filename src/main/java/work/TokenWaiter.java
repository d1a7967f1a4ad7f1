package work;

import app.dispatch.DispatchCallback;

import async.Cont;

import collections.Maps;

import core.Done;
import core.KeyValue;

import functions.Fn2;

import result.CallFailure;
import result.CallSuccess;

import services.TokenService;
import services.TokenSlot;

/** Waits for the requested token and answers the callback with {token}, or with the request's failure. */
public final class TokenWaiter implements Fn2 {
    public final Object callback;
    public final int kind;

    public TokenWaiter(Object callback, Cont cont, int kind) {
        this.callback = callback;
        this.kind = kind;
    }

    @Override
    public Object invoke(Object job, Object cont) {
        TokenSlot slot = TokenService.cache.token;
        try {
            slot.await();
        } catch (InterruptedException e) {
            // cancelled with the activity's scope
            return Done.INSTANCE;
        }
        Object token = slot.value();
        ((DispatchCallback) callback).i(token != null ? new CallSuccess(Maps.of(new KeyValue("token", token))) : new CallFailure(slot.failure));
        return Done.INSTANCE;
    }
}
