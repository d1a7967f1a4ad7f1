package app.actions;

import app.dispatch.DispatchCallback;
import app.jsbridge.BridgeMessage;

/** Handles one action; the answer goes to the callback as a CallResult, possibly later. */
public interface BridgeAction {
    void dispatch(BridgeMessage message, DispatchCallback callback);
}
