/*
 * Routes a one-argument Kotlin function-reference call to the bound receiver, picking the action
 * by kind. A Throwable goes to BridgeHost.onFailure, and a number is appended to a TimestampLog. A
 * string goes to MainActivity.handleMessage, and a Boolean is broadcast to every callback pending
 * in a PendingCallbacks. Every branch returns Unit. The receiver and value types must match the
 * kind, or the casts throw ClassCastException.
 */
package app.bridge;

import kotlin.Unit;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.FunctionReferenceImpl;

import bridge.BridgeHost;
import com.dorviria.classeh.MainActivity;

import java.util.ArrayList;

import session.PendingCallback;
import session.PendingCallbacks;
import session.TimestampLog;

/**
 * A function reference bound to a receiver; {@link #kind} selects which target is called.
 */
public final class BridgeCallback extends FunctionReferenceImpl implements Function1 {
  /**
   * 0 forwards a failure, 1 and 2 both log a timestamp in the same way, and 3 forwards a message.
   * Any other value broadcasts to the pending callbacks.
   */
  public final int kind;

  public BridgeCallback(int arity, Object receiver, Class ownerClass, String functionName, String signature, int flags, int kind) {
    super(arity, receiver, ownerClass, functionName, signature, flags);
    this.kind = kind;
  }

  @Override
  public final Object invoke(Object value) {
    Unit unit = Unit.INSTANCE;
    Object receiver = this.receiver;
    switch (kind) {
      case 0: {
        Throwable error = (Throwable) value;
        ((BridgeHost) receiver).onFailure(error);
        return unit;
      }
      case 1: {
        // Casting to Number accepts any boxed numeric type, so an Integer 5 is stored as 5L.
        long timestamp = ((Number) value).longValue();
        TimestampLog log = (TimestampLog) receiver;
        log.values.add(Long.valueOf(timestamp));
        return unit;
      }
      case 2: {
        long timestamp = ((Number) value).longValue();
        TimestampLog log = (TimestampLog) receiver;
        log.values.add(Long.valueOf(timestamp));
        return unit;
      }
      case 3: {
        String message = (String) value;
        ((MainActivity) receiver).handleMessage(message);
        return unit;
      }
      default: {
        // notifies every waiting callback once, then forgets them
        Boolean result = (Boolean) value;
        ArrayList pending = ((PendingCallbacks) receiver).pending;
        // The list is copied and then cleared before any listener runs. A callback a listener adds
        // during this loop lands in the emptied list and waits for the next broadcast instead of
        // running now.
        Iterable snapshot = CollectionsKt.toList(pending);
        pending.clear();
        for (PendingCallback callback : (Iterable<PendingCallback>) snapshot) {
          callback.listener.invoke(result);
        }
        return unit;
      }
    }
  }
}
